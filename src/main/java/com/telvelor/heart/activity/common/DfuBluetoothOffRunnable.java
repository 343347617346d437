package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.R;

/**
 * Bluetooth is off, so no band can be reached: says so and closes the ring. The button stays
 * disabled.
 */
class DfuBluetoothOffRunnable implements Runnable {

    final DFUAct activity;

    DfuBluetoothOffRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The checking animation is hidden first so only the message remains.
        activity.metaballView.setVisibility(View.GONE);
        activity.errorText.setText(R.string.bluetooth_device_not_open);
        activity.errorText.setVisibility(View.VISIBLE);
        // This is the same ring-closing call the disconnect and time-out paths use.
        activity.sleepView.setCurrentArc(0, 720);
    }
}
