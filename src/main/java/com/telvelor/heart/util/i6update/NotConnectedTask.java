/*
 * Shows the not-connected outcome 3 s into a connection check when Bluetooth is on but the device
 * is not linked, leaving sleepView's tag and enabled state as the check set them.
 */
package com.telvelor.heart.util.i6update;

import android.view.View;

import com.telvelor.heart.R;

class NotConnectedTask implements Runnable {
    final DeviceActivity activity;

    NotConnectedTask(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }

    @Override
    public void run() {
        this.activity.errorText.setText(R.string.iwown_not_connect);
        this.activity.errorText.setVisibility(View.VISIBLE);
        this.activity.metaballView.setVisibility(View.GONE);
        this.activity.sleepView.setCurrentArc(0,720);
    }
}
