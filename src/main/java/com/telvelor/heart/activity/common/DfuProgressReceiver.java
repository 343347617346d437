/*
 * Feeds DFUAct.showUpdateStatus from the DFU service's broadcasts: progress with the error flag
 * false, errors with it true, each followed by a delayed runnable.
 */
package com.telvelor.heart.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Receives the DFU service's progress and errors for DFUAct and shows them.
 */
class DfuProgressReceiver extends BroadcastReceiver {

    final DFUAct activity;

    DfuProgressReceiver(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is missing the value defaults to 0.
        int data = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
        // Any action besides progress and error is dropped.
        if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS".equals(intent.getAction())) {
            activity.showUpdateStatus(data, 0, 0, false);
        } else if ("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR".equals(intent.getAction())) {
            activity.showUpdateStatus(data, 0, 0, true);
            // The Handler is bound to the looper of the thread calling onReceive, and
            // CancelNotificationRunnable gets this receiver after a 200 ms delay.
            new Handler().postDelayed(new CancelNotificationRunnable(this), 200);
        }
    }
}
