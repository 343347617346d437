/*
 * Runs on the main thread for DeviceBindTask: it sets taskDone, which stops
 * DeviceBindNewScanTimerTask reporting a timeout, then binds the band.
 */
package com.telvelor.heart.activity.common;

class DeviceBindTaskPostRunnable implements Runnable {

    final DeviceBindTask task;

    DeviceBindTaskPostRunnable(DeviceBindTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.taskDone = true;
        task.activity.bindDevice(task.band);
    }
}
