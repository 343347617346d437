/*
 * Mutable holder for one sleep sample of a device, keyed by time and period with sleep type and
 * activity, filled through setters and rendered by toString as a JSON-style object text with
 * quoted values.
 */
package com.telvelor.heart.model.records;

public class SleepRecord {
    private String device;
    private String deviceName;
    private String imei;
    private long time;
    private int period;
    private int sleepType;
    private int sportType;
    private int activity;

    public SleepRecord() {
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Keys follow snake_case, each value is quoted, and a null string prints as "null"; time is a
     * long written in plain digits, so 1700000 gives "time":"1700000".
     */
    @Override
    public String toString() {
        return "{" +
                "\"imei\":\"" + imei +"\"" +
                ",\"device\":\"" + device +"\"" +
                ",\"device_name\":\"" + deviceName +"\"" +
                ",\"time\":\"" + time +"\"" +
                ",\"period\":\"" + period +"\"" +
                ",\"sleep_type\":\"" + sleepType +"\"" +
                ",\"sport_type\":\"" + sportType +"\"" +
                ",\"activity\":\"" + activity +"\"" +
                '}';
    }
}
