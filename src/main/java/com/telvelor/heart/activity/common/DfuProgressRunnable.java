package com.telvelor.heart.activity.common;

class DfuProgressRunnable implements Runnable {

    final int pos;
    final DFUAidAct activity;

    DfuProgressRunnable(DFUAidAct activity, int pos) {
        this.activity = activity;
        this.pos = pos;
    }

    @Override
    public void run() {
        // Applies pos to the arc button and must run on the UI thread.
        activity.sleepView.setProgress(pos);
    }
}
