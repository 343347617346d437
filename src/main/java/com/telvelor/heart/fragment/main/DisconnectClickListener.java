/*
 * Handles the disconnect click on the settings screen. It dismisses the loading dialog, then marks
 * the shared device state as disconnected and sends a public notification, but only if the device
 * was connected. It stores a fixed value under from_where when an activity is attached, then posts
 * ChangeToBindTask 200 ms later.
 */
package com.telvelor.heart.fragment.main;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

class DisconnectClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    DisconnectClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public void onClick(View view){

                this.fragment.loadingDialog.dismiss();
                // The flag is cleared before the notification is sent, so a second tap finds it
                // false and sends nothing.
                if (true == ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
                    ZeronerMyApplication.getInstance().getDeviceState().setConnect(false);
                    fragment.sendNotification(new Notification("CMD_PROJECT_PUBLIC", this.fragment.mediatorName, 1048612, null));
                }
                 if (this.fragment.getActivity() != null) {
                    SharedPrefs.saveInt(this.fragment.getActivity(), "from_where", 284280);
                }

                // Looper.myLooper() returns the looper of the thread running onClick, so the
                // switch runs on that same thread.
                new Handler(Looper.myLooper()).postDelayed(new ChangeToBindTask(this),  200L);

    }
}
