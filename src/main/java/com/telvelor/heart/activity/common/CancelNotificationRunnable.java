/*
 * Removes the notification with id 283 for the activity held by the given DfuProgressReceiver,
 * reading parent.activity only when the runnable runs.
 */
package com.telvelor.heart.activity.common;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationRunnable implements Runnable {

    final DfuProgressReceiver parent;

    CancelNotificationRunnable(DfuProgressReceiver parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) parent.activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(283);
    }

}
