/*
 * Holds a result entry with a code, version, path and serial; only version and path have getters,
 * and toString gives a debug text labelled HttpResultEntryModel rather than a JSON form.
 */
package com.telvelor.heart.model.records;

public class HttpResultEntry {
    int code;
    String version;
    String path;
    String serial;

    public HttpResultEntry() {
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public String toString() {
        return "HttpResultEntryModel{" +
                "code=" + code +
                ", version='" + version + '\'' +
                ", path='" + path + '\'' +
                ", serial='" + serial + '\'' +
                '}';
    }
}
