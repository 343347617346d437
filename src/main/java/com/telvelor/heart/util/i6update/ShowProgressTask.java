/*
 * Makes the metaball animation visible; checkDeviceConnection posts it to the main looper at the
 * start of every check.
 */
package com.telvelor.heart.util.i6update;

import android.view.View;

class ShowProgressTask implements Runnable {
    final DeviceActivity activity;

    ShowProgressTask(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }

    @Override
    public void run() {
        activity.metaballView.setVisibility(View.VISIBLE);
    }
}
