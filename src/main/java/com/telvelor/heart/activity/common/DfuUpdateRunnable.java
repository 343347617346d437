package com.telvelor.heart.activity.common;

import com.iwown.android_iwown_ble.bluetooth.BleManager;

/**
 * Worker of the update: tells the band to restart in update mode, gives it time to do so, then
 * scans for it.
 */
class DfuUpdateRunnable implements Runnable {

    /** Packet type that sends the band into its update (bootloader) mode. */
    static final int TYPE_UPDATE_MODE = 0x02;

    final DFUAct activity;

    DfuUpdateRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BleManager.getInstance(activity).write(TYPE_UPDATE_MODE, new byte[]{1});
        try {
            // This pause gives the band time to restart before the scan looks for it.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // If interrupted during the pause, the worker returns without calling startScan, so no
            // scan follows the mode change.
            return;
        }
        activity.startScan();
    }
}
