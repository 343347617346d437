/*
 * Ends a session on the DFU screen: it removes notification 283, stops the DFU service, shows the
 * last version, and closes the screen one second later.
 */
package com.telvelor.heart.activity.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class DfuActFinishRunnable implements Runnable {

    final DFUAct activity;

    DfuActFinishRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) (activity
                .getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancel(283);
        activity.stopDfuService();
        activity.showLastVersion();
        Handler handler = new Handler(Looper.getMainLooper());
        // The one second delay keeps the version on screen before DelayedFinishRunnable calls
        // finish.
        handler.postDelayed(new DelayedFinishRunnable(this), 1000);
    }
}
