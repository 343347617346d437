package com.telvelor.heart.util.i6update;

import android.os.Handler;
import android.os.Looper;

import com.telvelor.heart.model.BluetoothDeviceModel;

import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * Asks the server about a newer firmware for the band's device-info reply on its own thread (the
 * request blocks), then hands the reply back to the I6 update screen on the main thread.
 */
class UpdateCheckTask implements Runnable {

    final DeviceActivity activity;
    final INotification note;

    UpdateCheckTask(DeviceActivity activity, INotification note) {
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void run() {
        // The same object runs twice. First it runs off the main thread for the blocking check,
        // then it posts itself to the main thread with the result.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.updateNeeded = activity.checkFirmwareFile((BluetoothDeviceModel) note.getObj());
            new Handler(Looper.getMainLooper()).post(this);
        } else if (!activity.isFinishing()) {
            activity.handNotification(note);
        }
    }
}
