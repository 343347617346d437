/*
 * Mutable holder for one heart-rate sample of a device, keyed by time and period with a type, an
 * energy value and four r-prefixed double values, filled through setters and rendered by toString
 * as a JSON-style object text. There are no getters, so toString is the only way the values leave
 * the object.
 */
package com.telvelor.heart.model.records;

public class HeartRateRecord {
    private String device;
    private String deviceName;
    private String imei;
    private long time;
    private int period;
    private int hrType;
    private float energy;
    private double rTime;
    private double rEnergy;
    private double rHr;
    private double rType;

    public HeartRateRecord() {
    }

    public void setRTime(double rTime) {
        this.rTime = rTime;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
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

    public void setREnergy(double rEnergy) {
        this.rEnergy = rEnergy;
    }

    public void setHrType(int hrType) {
        this.hrType = hrType;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setRHr(double rHr) {
        this.rHr = rHr;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRType(double rType) {
        this.rType = rType;
    }

    /**
     * Each setter maps to a snake_case key (setRHr to r_hr, setHrType to hr_type) and every value
     * is quoted; doubles use Java's default text, so setRHr(72) yields "r_hr":"72.0", while a
     * float energy of 1.5 yields "energy":"1.5".
     */
    @Override
    public String toString() {
        return "{" +
                "\"imei\":\"" + imei +"\"" +
                ",\"device\":\"" + device +"\"" +
                ",\"device_name\":\"" + deviceName +"\"" +
                ",\"time\":\"" + time +"\"" +
                ",\"period\":\"" + period +"\"" +
                ",\"hr_type\":\"" + hrType +"\"" +
                ",\"energy\":\"" + energy +"\"" +
                ",\"r_time\":\"" + rTime +"\"" +
                ",\"r_energy\":\"" + rEnergy +"\"" +
                ",\"r_hr\":\"" + rHr +"\"" +
                ",\"r_type\":\"" + rType +"\"" +
                '}';
    }
}
