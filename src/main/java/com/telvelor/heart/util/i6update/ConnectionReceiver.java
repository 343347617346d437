package com.telvelor.heart.util.i6update;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "ConnectionState": the GATT link to the band in update mode went up or down.
 */
class ConnectionReceiver extends BroadcastReceiver {
    final DeviceActivity activity;

    ConnectionReceiver(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra counts as disconnected and is handled like a real drop.
        activity.handleDfuStep(intent.getIntExtra("state", BluetoothGatt.STATE_DISCONNECTED));
    }
}
