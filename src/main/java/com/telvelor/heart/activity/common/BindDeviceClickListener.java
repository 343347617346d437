/*
 * Handles the bind-device button inside an IWOWNBaseFragment. It closes the fragment's dialog,
 * tells the mediator layer when a device is already connected, and opens DeviceBindNewAct. A
 * detached fragment only gets the dialog check.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.view.View;

import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * 点击绑定设备事件。
 *
 */
class BindDeviceClickListener implements View.OnClickListener {
    BindDeviceClickListener(IWOWNBaseFragment fragment) {
        this.fragment = fragment;
    }

    final IWOWNBaseFragment fragment;

    @Override
    public void onClick(View v) {
        // Dismisses only while the host exists, is not finishing and the dialog is up.
        if (fragment.getActivity() !=null && !fragment.getActivity().isFinishing()
                && fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
        if (fragment.getActivity() !=null) {
            // With a connected device, notification 1048612 goes out with no body before the bind
            // screen opens.
            if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
                fragment.sendNotification(new Notification(
                        "CMD_PROJECT_PUBLIC",
                        fragment.mediatorName,
                        1048612,
                        null));
            }
            Intent intent = new Intent(fragment.getActivity(), DeviceBindNewAct.class);
            fragment.startActivity(intent);
        }
    }
}
