package com.telvelor.heart.activity.common;

import android.os.Handler;

import java.util.TimerTask;

import org.belveto.framework.controller.util.imp.log.Logs;

class DfuScanTimerTask extends TimerTask {

    final DFUAidAct activity;

    DfuScanTimerTask(DFUAidAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The timer ticks until a device is found or the poll count passes 20. After the 21st tick it
        // gives up and resets to 0.
        activity.polls++;
        activity.bluetoothDevice = activity.dfuScanner.findUpdateDevice();
        Logs.logPint("DFU升级-->", "+++++++++++++++++++++++1");
        // A tick while an update is already running counts toward the timeout and does not start a
        // second download.
        if (activity.bluetoothDevice == null || activity.isUpgrade) {
            if (activity.polls > 20) {
                activity.polls = 0;
                activity.timer.cancel();
                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new ScanFailedRunnable(this));
            }
            return;
        }
        Logs.logPint("DFU升级-->", "+++++++++++++++++++++++2");
        // The flag is set before the timer is cancelled so a tick already queued returns early.
        activity.isUpgrade = true;
        activity.timer.cancel();
        activity.downloadFirmware(activity.resolveModelName(activity.bluetoothDevice.getName()));
    }
}
