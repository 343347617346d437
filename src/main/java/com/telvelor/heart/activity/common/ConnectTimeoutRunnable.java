/*
 * Timeout check posted by DeviceBindNotifyRunnable: if the application still reports no
 * connection, the list screen shows a timeout toast and handles the timeout.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.R;
import com.telvelor.heart.util.ZeronerMyApplication;

class ConnectTimeoutRunnable implements Runnable {

    final DeviceBindNotifyRunnable parent;

    ConnectTimeoutRunnable(DeviceBindNotifyRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // If the device connected in the meantime, nothing happens.
        if (!ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            parent.activity.showToast(R.string.connect_time_out);
            parent.activity.onConnectTimeout();
        }
    }
}
