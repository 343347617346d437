/*
 * Serializable holder of three strings: the model and version can be set and read, while the
 * address can only be set.
 */
package com.telvelor.heart.model;

import java.io.Serializable;

/**
 * The bracelet's firmware info: address, model and version.
 */
public class BluetoothDeviceModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String bleAddr;
    private String deviceModel;
    private String deviceVersion;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
