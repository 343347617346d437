package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;

/**
 * GATT events of the band in update mode: connection changes go out as "ConnectionState", found
 * services as "BluetoothGattUpdate" step 0, and write results to the update engine.
 */
class DfuCallback extends BluetoothGattCallback {
    final DeviceActivity activity;

    DfuCallback(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Every state change is broadcast, disconnects included.
        activity.sendBroadcast(new Intent("ConnectionState").putExtra("state", newState));
        if (newState == BluetoothGatt.STATE_CONNECTED) {
            // Services are discovered only once connected. Their discovery then starts the
            // collection of characteristics.
            gatt.discoverServices();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A failed discovery sends nothing, so no characteristics are collected and the upload
            // does not start.
            activity.sendBroadcast(new Intent("BluetoothGattUpdate").putExtra("step", 0));
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Each write result lets the update engine send its next packet.
        activity.dfuManager.onWritten(status);
    }
}
