package com.telvelor.heart.activity.common;

import com.telvelor.heart.R;
import com.telvelor.heart.util.ZeronerMyApplication;

/**
 * Posted 10 s after stopScan. It reports a timeout unless the band was bound or is connected by
 * then.
 */
class DeviceBindNewConnectTimeoutRunnable implements Runnable {

    final DeviceBindNewAct activity;

    DeviceBindNewConnectTimeoutRunnable(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // As in ConnectTimeoutRunnable: a band that connected in time, or was bound, shows nothing.
        if (!activity.taskDone && !ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            activity.showToast(R.string.connect_time_out);
            activity.onConnectTimeout();
        }
    }
}
