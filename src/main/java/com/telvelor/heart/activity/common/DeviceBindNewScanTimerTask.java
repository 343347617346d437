/*
 * Timer task for the bind screen's scan; it calls onScanTimeout only while taskDone is false,
 * which DeviceBindTaskPostRunnable sets before binding.
 */
package com.telvelor.heart.activity.common;

import java.util.TimerTask;

class DeviceBindNewScanTimerTask extends TimerTask {

    final DeviceBindNewAct activity;


    DeviceBindNewScanTimerTask(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.taskDone) {
            activity.onScanTimeout();
        }
    }
}
