/*
 * Removes notification 283 for the DFU aid screen; DfuAidFinishRunnable removes the same id before
 * it stops the service.
 */
package com.telvelor.heart.activity.common;

import android.app.NotificationManager;
import android.content.Context;

class DfuAidCancelNotificationRunnable implements Runnable {

    final DFUAidAct activity;

    DfuAidCancelNotificationRunnable(DFUAidAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(283);
    }
}
