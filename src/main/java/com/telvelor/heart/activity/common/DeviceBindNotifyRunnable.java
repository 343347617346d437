/*
 * Sends the bind request for a band chosen on the list screen and schedules a ten second check,
 * ConnectTimeoutRunnable, against the connection state.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Looper;

import com.iwown.android_iwown_ble.model.WristBand;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.Notification;

class DeviceBindNotifyRunnable implements Runnable {

    final WristBand band;
    final DeviceBindListAct activity;

    DeviceBindNotifyRunnable(DeviceBindListAct activity, WristBand band) {
        this.activity = activity;
        this.band = band;
    }

    @Override
    public void run() {
        // device_id and device_name come from the band's c() and b(), the same keys
        // DeviceBindConfirmListener uses.
        Map<String, String> param = new HashMap<String, String>();
        param.put("device_id", band.c());
        param.put("device_name", band.b());
        Notification notification = new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName,
                1048597, param);
        activity.sendNotification(notification);
        // Posted to the main looper so the timeout's UI work runs on the UI thread whichever
        // thread runs this; the delay is 10000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new ConnectTimeoutRunnable(this), 10000);
    }
}
