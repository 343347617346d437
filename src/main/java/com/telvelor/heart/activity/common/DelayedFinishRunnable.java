/*
 * Closes the DFU screen; DfuActFinishRunnable posts it one second after stopping the DFU service.
 */
package com.telvelor.heart.activity.common;

class DelayedFinishRunnable implements Runnable {

    final DfuActFinishRunnable parent;

    DelayedFinishRunnable(DfuActFinishRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.finish();
    }
}
