/*
 * Runnable that asks the new-device bind screen to refresh its devices when it runs.
 */
package com.telvelor.heart.activity.common;

class DeviceBindNewRefreshRunnable implements Runnable {

    final DeviceBindNewAct activity;


    DeviceBindNewRefreshRunnable(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshDevices();
    }

}
