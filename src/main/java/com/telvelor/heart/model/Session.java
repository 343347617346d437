/*
 * Holds what the app keeps about the signed-in user and the bound bracelet: the user id, the step
 * goal, the bracelet's id, name and image path, the city and firmware details. It is a plain bean
 * with no checks, so any field may be null or zero until set.
 */
package com.telvelor.heart.model;

import java.io.Serializable;

/**
 * The signed-in user and the bound bracelet; stored under PARAM_SESSION.
 */
public class Session implements Serializable {
    /**
     * A fixed serial version lets a session written by an earlier build still be read back, as
     * long as field changes stay compatible with Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Used as the key for the per-device switches read from DeviceSettingStore, both for the
     * band's settings and for deciding whether to forward an app notification.
     */
    private String bluetoothDeviceId;
    private String bluetoothDeviceName;
    private int uid;
    /**
     * Sent to the band as two bytes, high then low. A goal of 10000 (0x2710) goes out as 0x27 and
     * 0x10, and only the low 16 bits of a larger goal arrive.
     */
    private int targetSteps;
    private String deviceImagePath;
    private String cityId;
    private String city;
    private String firmware;
    private String firmwareFileName;

    public String getBluetoothDeviceId() {
        return bluetoothDeviceId;
    }

    public void setBluetoothDeviceId(String bluetoothDeviceId) {
        this.bluetoothDeviceId = bluetoothDeviceId;
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    public String getDeviceImagePath() {
        return deviceImagePath;
    }

    public void setDeviceImagePath(String deviceImagePath) {
        this.deviceImagePath = deviceImagePath;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getFirmwareFileName() {
        return firmwareFileName;
    }

    public void setFirmwareFileName(String firmwareFileName) {
        this.firmwareFileName = firmwareFileName;
    }
}
