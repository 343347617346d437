package com.telvelor.heart.activity.common;

/**
 * Shows an upload percentage on the ring; runs on the main thread.
 */
class DfuUpdateProgressRunnable implements Runnable {

    final DFUAct activity;
    final int progress;

    DfuUpdateProgressRunnable(DFUAct activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // progress is fixed at construction, so each posted run shows its own percentage.
        activity.sleepView.setProgress(progress);
    }
}
