/*
 * Shows the Bluetooth-not-open message on the DFU aid screen and resets the arc view with
 * setCurrentArc(0, 720).
 */
package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.R;

class DfuNotOpenRunnable implements Runnable {

    final DFUAidAct activity;

    DfuNotOpenRunnable(DFUAidAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorText.setText(R.string.bluetooth_device_not_open);
        activity.errorText.setVisibility(View.VISIBLE);
        activity.sleepView.setCurrentArc(0, 720);
    }
}
