/*
 * A Runnable that sends a new signal strength for a listed device to the scanner fragment's
 * adapter. The entry is matched by the device's address string, not by the BluetoothDevice object.
 */
package com.telvelor.heart.fragment.main;

import android.bluetooth.BluetoothDevice;

class DeviceRssiUpdateTask implements Runnable {
    final BluetoothDevice device;
    final int rssi;
    final ScannerFragment scannerFragment;

    DeviceRssiUpdateTask(ScannerFragment scannerFragment, BluetoothDevice device, int rssi) {
        this.scannerFragment = scannerFragment;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        this.scannerFragment.deviceAdapter.updateDeviceRssi(this.device.getAddress(), this.rssi);
    }
}
