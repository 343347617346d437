/*
 * Shows the Bluetooth-off outcome of DeviceActivity's connection check, posted 3 s after it
 * starts: hides the animation, shows the error text and sets the arc to 0, 720 as the other end
 * states do.
 */
package com.telvelor.heart.util.i6update;

import android.view.View;

import com.telvelor.heart.R;

class BluetoothOffTask implements Runnable {
    final DeviceActivity activity;

    BluetoothOffTask(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }

    @Override
    public void run() {
        this.activity.metaballView.setVisibility(View.GONE);
        this.activity.errorText.setText(R.string.bluetooth_device_not_open);
        this.activity.errorText.setVisibility(View.VISIBLE);
        this.activity.sleepView.setCurrentArc(0,720);
    }
}
