/*
 * Asks the bracelet list fragment to send its sync command when run, for posting to a handler.
 */
package com.telvelor.heart.fragment.main;

class BraceletRefreshRunnable implements Runnable {

    final BraceletDeviceListFragment fragment;

    BraceletRefreshRunnable(BraceletDeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sendSyncCommand();
    }

}
