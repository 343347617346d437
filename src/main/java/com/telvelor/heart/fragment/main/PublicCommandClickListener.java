/*
 * Closes the setting fragment's loading dialog and, only if the device is connected, sends public
 * project command 1048579 and shows the time sync success toast; when disconnected, the click only
 * closes the dialog.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

class PublicCommandClickListener implements View.OnClickListener {

    final SettingFragment settingFragment;

    PublicCommandClickListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(View v) {
        settingFragment.loadingDialog.dismiss();
        if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
            Notification notification = new Notification("CMD_PROJECT_PUBLIC", settingFragment.mediatorName, 1048579, null);
            settingFragment.sendNotification(notification);
            settingFragment.showToast(R.string.time_async_success);
        }
    }

}
