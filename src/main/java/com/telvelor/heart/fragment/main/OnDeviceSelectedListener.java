/*
 * Callbacks for reporting a found device with its name and for asking for a new scan.
 */
package com.telvelor.heart.fragment.main;

import android.bluetooth.BluetoothDevice;

public interface OnDeviceSelectedListener {
    public abstract void onDeviceFound(BluetoothDevice device, String name);
    public abstract void startScan();
}
