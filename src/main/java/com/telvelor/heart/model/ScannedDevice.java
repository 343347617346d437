package com.telvelor.heart.model;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen by a scan or bonded to the adapter, with its advertised name and last signal
 * strength. Two entries are equal when their devices have the same address.
 */
public class ScannedDevice {
    public final BluetoothDevice device;
    public final String name;
    /**
     * The only field that changes after construction, so a newer reading can replace the old one
     * in place.
     */
    public int rssi;
    public final boolean isBonded;

    public ScannedDevice(BluetoothDevice device, String name, int rssi, boolean isBonded) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = isBonded;
    }

    /**
     * Only the address counts: entries differing in name, rssi or bonding are still equal, so a
     * list keeps one entry per device.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ScannedDevice && device.getAddress().equals(((ScannedDevice) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }
}
