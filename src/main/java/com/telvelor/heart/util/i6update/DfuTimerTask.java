package com.telvelor.heart.util.i6update;

import android.content.Intent;

import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.TimerTask;

/**
 * The scan poll, once a second: when the bound band shows up in update mode (a "dfu" name at the
 * same address but its last byte), connects to it over GATT. After 20 polls without it the update
 * is reported aborted.
 */
class DfuTimerTask extends TimerTask {
    final DeviceActivity activity;
    int polls = 0;

    DfuTimerTask(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String address = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        // Runs on the timer thread. device stays null until the band in update mode appears.
        activity.device = activity.dfuHelper.findDfuByAddress(address);
        if (activity.device != null) {
            // The timer is cancelled first so that no later poll starts a second connection.
            activity.progressTimer.cancel();
            activity.dfuCallback = new DfuCallback(activity);
            GattHolder.setGatt(activity.device.connectGatt(activity, false, activity.dfuCallback));
        } else if (++polls > 20) {
            activity.progressTimer.cancel();
            activity.dfuHelper.stopScan();
            // There is no "error" extra here, so receivers read false and take -7 as the abort
            // code.
            activity.sendBroadcast(new Intent("ProgressUpdate").putExtra("progress", -7));
        }
    }
}
