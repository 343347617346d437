package com.telvelor.heart.util.i6update;

/**
 * Shows an upload percentage on the ring; runs on the main thread.
 */
class ProgressUpdateTask implements Runnable {
    final DeviceActivity activity;
    final int progress;

    ProgressUpdateTask(DeviceActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Views must be changed on the main thread, which is why this is a Runnable.
        activity.sleepView.setProgress(progress);
    }
}
