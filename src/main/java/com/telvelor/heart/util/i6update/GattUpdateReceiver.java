package com.telvelor.heart.util.i6update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "BluetoothGattUpdate": step 0 means the band's services were found, any other step is run.
 */
class GattUpdateReceiver extends BroadcastReceiver {
    final DeviceActivity activity;

    GattUpdateReceiver(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing step reads as 0, which collects characteristics instead of running a step.
        int step = intent.getIntExtra("step", 0);
        if (step == 0) {
            activity.collectCharacteristics();
        } else {
            activity.setUpdateStep(step);
        }
    }
}
