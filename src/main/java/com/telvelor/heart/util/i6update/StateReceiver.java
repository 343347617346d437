/*
 * Reacts to adapter state broadcasts by making the same handleDfuStep call that ConnectionReceiver
 * makes for a dropped GATT link.
 */
package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth turned off drops the band's link like a disconnect.
 */
class StateReceiver extends BroadcastReceiver {
    final DeviceActivity activity;

    StateReceiver(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing EXTRA_STATE defaults to STATE_ON, so only an explicit STATE_OFF counts;
        // turning-off and turning-on states are ignored.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON) == BluetoothAdapter.STATE_OFF) {
            activity.handleDfuStep(BluetoothGatt.STATE_DISCONNECTED);
        }
    }
}
