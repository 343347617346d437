/*
 * Describes a database row for one bracelet bound to a user: its Bluetooth id, name, model,
 * firmware version, image path, time added and an active flag. Every field except id is a String,
 * and id has no getter or setter here.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * A bracelet the user has bound; enable is "1" for the active one.
 */
@Table(name = "tb_v3_bracelet_device")
public class TbV3BraceletDeviceModel {
    private int id;
    /**
     * Kept as a String, while Session holds the user id as an int, so code that moves it between
     * them must convert.
     */
    private String uid;
    private String bluetoothDeviceId;
    private String bluetoothDeviceName;
    private String bluetoothDeviceModel;
    private String bluetoothDeviceVersion;
    /**
     * Compared as text: "1" marks the active bracelet, and any other value, including null, does
     * not.
     */
    private String enable;
    private String path;
    private String addTime;

    public String getBluetoothDeviceId() {
        return bluetoothDeviceId;
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public String getBluetoothDeviceModel() {
        return bluetoothDeviceModel;
    }

    public String getBluetoothDeviceVersion() {
        return bluetoothDeviceVersion;
    }

    public String getEnable() {
        return enable;
    }

    public String getPath() {
        return path;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBluetoothDeviceId(String bluetoothDeviceId) {
        this.bluetoothDeviceId = bluetoothDeviceId;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public void setBluetoothDeviceModel(String bluetoothDeviceModel) {
        this.bluetoothDeviceModel = bluetoothDeviceModel;
    }

    public void setBluetoothDeviceVersion(String bluetoothDeviceVersion) {
        this.bluetoothDeviceVersion = bluetoothDeviceVersion;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
