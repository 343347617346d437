package com.telvelor.heart.activity.common;

class DfuProgressRunnable implements Runnable {

    final int progress;
    final DFUAidAct activity;

    DfuProgressRunnable(DFUAidAct activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Applies progress to the arc button and must run on the UI thread.
        activity.sleepView.setProgress(progress);
    }
}
