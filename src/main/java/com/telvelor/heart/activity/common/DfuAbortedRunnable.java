package com.telvelor.heart.activity.common;

import android.app.NotificationManager;
import android.content.Context;

/**
 * After an abort, clears the update's notification (id 283, as in the other DFU cancel paths).
 */
class DfuAbortedRunnable implements Runnable {

    final DFUAct activity;

    DfuAbortedRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing, so this is harmless when no
        // notification was posted.
        notificationManager.cancel(283);
    }
}
