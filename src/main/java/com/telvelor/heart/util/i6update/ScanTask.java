package com.telvelor.heart.util.i6update;

/**
 * Worker of the update: tells the band to restart in update mode (step 0), gives it time to do
 * so, then scans for it.
 */
class ScanTask implements Runnable {
    final DeviceActivity activity;

    ScanTask(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUpdateStep(0);
        try {
            // Gives the band a second to restart before scanning. An interrupt cancels the scan.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        activity.initDfuHelper();
    }
}
