/*
 * Hands each "ProgressUpdate" broadcast to DeviceActivity.onDfuProgress.
 */
package com.telvelor.heart.util.i6update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "ProgressUpdate": the upload's percentage, -7 when aborted, or an error code.
 */
class ProgressReceiver extends BroadcastReceiver {
    final DeviceActivity activity;

    ProgressReceiver(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras read as 0 and false. DfuTimerTask's abort broadcast sets no error extra,
        // so its -7 arrives with error false.
        activity.onDfuProgress(intent.getIntExtra("progress", 0), intent.getBooleanExtra("error", false));
    }
}
