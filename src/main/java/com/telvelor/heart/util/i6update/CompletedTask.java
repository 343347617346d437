package com.telvelor.heart.util.i6update;

/**
 * After the upload: stops the DFU service should one run, and shows the band up to date.
 */
class CompletedTask implements Runnable {
    final DeviceActivity activity;

    CompletedTask(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopDfuService();
        activity.showLastVersion();
    }
}
