package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.TimerTask;

/**
 * The scan poll of the update, once a second: when the bound band shows up in update mode (a
 * "dfu" name at the same address but its last byte), the upload starts on the main thread. After
 * 20 polls without it the update is reported aborted.
 */
class DfuScanPollTask extends TimerTask {

    final DFUAct activity;
    int polls = 0;

    DfuScanPollTask(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String address = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        // This runs on the timer's thread, so no view is touched in this task.
        activity.bluetoothDevice = activity.dfuScanner.findDfuByAddress(address);
        if (activity.bluetoothDevice != null) {
            // Cancelling the timer stops further polls once the device is found.
            activity.timer.cancel();
            new Handler(Looper.getMainLooper()).post(new DfuServiceStarter(this));
        } else if (++polls > 20) {
            activity.timer.cancel();
            activity.dfuScanner.stopScan();
            // -7 goes out as a progress broadcast, not an error, so the receivers show it through
            // their progress branch.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS")
                    .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", -7));
        }
    }
}
