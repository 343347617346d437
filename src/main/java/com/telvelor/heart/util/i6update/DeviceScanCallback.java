/*
 * Each onLeScan call fills two collections owned by DeviceActivity: the devicesByAddress map and
 * the scannedDevices list.
 */
package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Keeps each device a scan reports once, by address.
 */
class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final DeviceActivity activity;

    DeviceScanCallback(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // put returns the previous device for that address, or null on first sighting. The list
        // therefore gains each address once, in first-seen order.
        if (activity.devicesByAddress.put(device.getAddress(), device) == null) {
            activity.scannedDevices.add(device);
        }
    }
}
