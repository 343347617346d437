/*
 * Posted to the main thread for every scan hit. run passes the device's address and RSSI to
 * setRssiByAddress, which changes bonded entries only.
 */
package com.telvelor.heart.dfu;

import android.bluetooth.BluetoothDevice;

class RssiUpdateTask implements Runnable {
    final DfuScanner scanner;
    final BluetoothDevice device;
    final int rssi;

    RssiUpdateTask(DfuScanner scanner, BluetoothDevice device, int rssi) {
        this.scanner = scanner;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public void run() {
        scanner.setRssiByAddress(device.getAddress(), rssi);
    }
}
