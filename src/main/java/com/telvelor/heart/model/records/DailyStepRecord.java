/*
 * Mutable holder for one day's step data of a device (steps, distance, calorie, count, type plus
 * device identity), filled through setters and read back only through toString, which renders it
 * as a JSON-style object text.
 */
package com.telvelor.heart.model.records;

public class DailyStepRecord {
    private String device;
    private String deviceName;
    private String imei;
    private String date;
    private int type;
    private int steps;
    private double distance;
    private double calorie;
    private int count;

    public DailyStepRecord() {
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Keys are snake_case (deviceName becomes device_name) and every value, numbers too, is
     * wrapped in quotes, so steps 1200 gives "steps":"1200" and distance 2.5 gives
     * "distance":"2.5"; a null string field is written as "null".
     */
    @Override
    public String toString() {
        return "{" +
                "\"imei\":\"" + imei +"\"" +
                ",\"device\":\"" + device +"\"" +
                ",\"device_name\":\"" + deviceName +"\"" +
                ",\"date\":\"" + date +"\"" +
                ",\"type\":\"" + type +"\"" +
                ",\"steps\":\"" + steps +"\"" +
                ",\"distance\":\"" + distance +"\"" +
                ",\"calorie\":\"" + calorie +"\"" +
                ",\"count\":\"" + count +"\"" +
                '}';
    }
}
