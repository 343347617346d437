/*
 * Stops GPS with true, then posts message -1, the code on which ShowGpsHandler finishes
 * ShowGPSAct.
 */
package com.telvelor.heart.activity.common;

class StopGpsTask implements Runnable {
    StopGpsTask(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void run() {
        activity.stopGps(true);
        activity.handler.sendEmptyMessage(-1);
    }
}
