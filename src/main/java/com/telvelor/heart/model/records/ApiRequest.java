/*
 * Holds the parts of an API call and renders them through toString as
 * method=…&time=…&auth=…&content=… pairs; values are concatenated unchanged, so a null field
 * appears as the text null.
 */
package com.telvelor.heart.model.records;

public class ApiRequest {
    private String method;
    private Long time;
    private String auth;
    private String content;

    public ApiRequest() {
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "method=" + method + "&time=" + time + "&auth=" + auth + "&content=" + content;
    }
}
