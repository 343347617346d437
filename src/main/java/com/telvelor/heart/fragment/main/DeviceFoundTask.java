/*
 * A Runnable that carries one scan result. When run, it wraps the device, name, signal strength
 * and bonded flag in a ScannedDevice and adds it to the scanner fragment's device adapter. The
 * values are captured when it is built, so they are unchanged when it runs.
 */
package com.telvelor.heart.fragment.main;

import android.bluetooth.BluetoothDevice;

import com.telvelor.heart.model.ScannedDevice;

class DeviceFoundTask implements Runnable {
    final BluetoothDevice device;
    final String name;
    final int rssi;
    final boolean isBonded;
    final ScannerFragment scannerFragment;

    DeviceFoundTask(ScannerFragment scannerFragment, BluetoothDevice device, String name, int rssi, boolean isBonded) {
        this.scannerFragment = scannerFragment;
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = isBonded;
    }

    @Override
    public void run() {
        this.scannerFragment.deviceAdapter.addScannedDevice(new ScannedDevice(this.device, this.name, this.rssi, this.isBonded));
    }
}
