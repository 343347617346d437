/*
 * Runs 3 s into a connection check that found the device connected. It tests the link again and,
 * only if still connected, sends notification 1048618 and posts ConnectTimeoutTask 5 s later on
 * the main looper; a link lost in between ends the check without a message.
 */
package com.telvelor.heart.util.i6update;

import android.os.Handler;
import android.os.Looper;

import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

class ConnectCheckTask implements Runnable {
    final DeviceActivity activity;

    ConnectCheckTask(DeviceActivity deviceActivity) {
        this.activity = deviceActivity;
    }

    @Override
    public void run() {
        if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            this.activity.sendNotification(new Notification("CMD_PROJECT_PUBLIC", this.activity.mediatorName, 1048618, null));
            new Handler(Looper.getMainLooper()).postDelayed(new ConnectTimeoutTask(this), 5000L);
        }
    }
}
