package com.telvelor.heart.activity.common;

/**
 * Shows the run's time every second while ShowGPSAct posts it.
 */
class GpsTimeTask implements Runnable {
    GpsTimeTask(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void run() {
        activity.showTime();
        // This reposts itself every time, so it keeps running until it is removed from the
        // handler.
        activity.handler.postDelayed(this, 1000);
    }
}
