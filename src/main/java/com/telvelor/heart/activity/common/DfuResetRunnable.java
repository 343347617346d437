package com.telvelor.heart.activity.common;

import android.view.View;

/**
 * Shows the checking animation while the connection check runs.
 */
class DfuResetRunnable implements Runnable {

    final DFUAct activity;

    DfuResetRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The disconnect, Bluetooth-off and time-out paths hide this again.
        activity.metaballView.setVisibility(View.VISIBLE);
    }
}
