/*
 * Closes the DFU aid screen; DfuAidFinishRunnable posts it one second after stopping the DFU
 * service.
 */
package com.telvelor.heart.activity.common;

class DelayedAidFinishRunnable implements Runnable {

    final DfuAidFinishRunnable parent;

    DelayedAidFinishRunnable(DfuAidFinishRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.finish();
    }
}
