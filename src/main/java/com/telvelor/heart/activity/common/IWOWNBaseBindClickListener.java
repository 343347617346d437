/*
 * Click handler that closes the base activity's dialog, sends notification 1048612 if the band is
 * connected, and then opens DeviceBindNewAct.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.view.View;

import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

class IWOWNBaseBindClickListener implements View.OnClickListener {

    final IWOWNBaseAct activity;

    IWOWNBaseBindClickListener(IWOWNBaseAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 先关闭对话框
        if (!activity.isFinishing() && activity.getDialog().isShowing()) {
            activity.getDialog().dismiss();
        }
        // The notification is sent only when connected, but the bind screen opens in either case.
        if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            activity.sendNotification(new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName,
                    1048612, null));
        }
        Intent bindIntent = new Intent(activity, DeviceBindNewAct.class);
        activity.startActivity(bindIntent);
    }
}
