/*
 * Decides whether NewFrameAct shows its firmware update popup, at most once per device per day.
 * The popup needs device info, a firmware file path for the device model, a true Boolean in
 * msg.obj, a non-empty current firmware version and a non-empty firmware file. Only then is it
 * shown and the day key stored.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.io.File;
import java.util.Calendar;

class NewFrameHandler extends Handler {

    NewFrameHandler(NewFrameAct activity) {
        this.activity = activity;
    }

    final NewFrameAct activity;

    @Override
    public void handleMessage(Message msg) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        String curVersion = session.getFirmware();
        Calendar today = Calendar.getInstance();
        if (activity.deviceInfo != null) {
            String path = HttpUtil.getInstance().getFirmwarePath(activity.deviceInfo.getDeviceModel());
            if (path != null) {
                File zip = new File(path);
                // 同一设备每天只提示一次
                String lastTip = SharedPrefs.getString(ZeronerMyApplication.getInstance(), "Firmware_tip", "0");
                activity.firmwareTipShown = lastTip.equals(session.getBluetoothDeviceId() + today.get(Calendar.YEAR) + today.get(Calendar.MONTH) + today.get(Calendar.DATE));
                // msg.obj must be a non-null Boolean, since a null fails when unboxed.
                if (!activity.firmwareTipShown && (Boolean) msg.obj) {
                    if (null != curVersion && !curVersion.isEmpty() && zip.exists() && zip.length() > 0) {
                        activity.updatePopup.showAtLocation((View) activity.findViewById(R.id.contntLayout), 0, 0, 17);
                        SharedPrefs.putString(ZeronerMyApplication.getInstance(), "Firmware_tip", session.getBluetoothDeviceId() + today.get(Calendar.YEAR) + today.get(Calendar.MONTH) + today.get(Calendar.DATE));
                    }
                }
            }
        }

    }
}
