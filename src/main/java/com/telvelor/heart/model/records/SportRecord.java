/*
 * Mutable holder for one sport sample of a device, keyed by time and period with sport type,
 * steps, distance, calorie and activity, filled through setters and read only through toString,
 * which renders a JSON-style object text with every value quoted.
 */
package com.telvelor.heart.model.records;

public class SportRecord {
    private String device;
    private String deviceName;
    private String imei;
    private long time;
    private int period;
    private int sportType;
    private int type;
    private int steps;
    private double distance;
    private double calorie;
    private int activity;

    public SportRecord() {
    }

    public void setDistance(double distance) {
        this.distance = distance;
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

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    /**
     * Ints and longs print as plain digits and doubles in Java's default form, so steps 350 and
     * distance 0.25 give "steps":"350" and "distance":"0.25"; string fields left unset print as
     * "null".
     */
    @Override
    public String toString() {
        return "{" +
                "\"imei\":\"" + imei +"\"" +
                ",\"device\":\"" + device +"\"" +
                ",\"device_name\":\"" + deviceName +"\"" +
                ",\"time\":\"" + time +"\"" +
                ",\"period\":\"" + period +"\"" +
                ",\"sport_type\":\"" + sportType +"\"" +
                ",\"type\":\"" + type +"\"" +
                ",\"steps\":\"" + steps +"\"" +
                ",\"distance\":\"" + distance +"\"" +
                ",\"calorie\":\"" + calorie +"\"" +
                ",\"activity\":\"" + activity +"\"" +
                '}';
    }
}
