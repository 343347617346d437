/*
 * Carries one scan result from the scan callback to the main thread. There, run wraps it in a
 * ScannedDevice and passes it to the scanner's addDiscovered, which either adds the device or
 * refreshes its RSSI.
 */
package com.telvelor.heart.dfu;

import android.bluetooth.BluetoothDevice;

import com.telvelor.heart.model.ScannedDevice;

class DeviceFoundTask implements Runnable {
    final DfuScanner scanner;
    final BluetoothDevice device;
    final String deviceName;
    final int rssi;
    final boolean bonded;

    DeviceFoundTask(DfuScanner scanner, BluetoothDevice device, String name,
                    int rssi, boolean isBonded) {
        this.scanner = scanner;
        this.device = device;
        this.deviceName = name;
        this.rssi = rssi;
        this.bonded = isBonded;
    }

    @Override
    public void run() {
        scanner.addDiscovered(new ScannedDevice(device, deviceName, rssi, bonded));
    }
}
