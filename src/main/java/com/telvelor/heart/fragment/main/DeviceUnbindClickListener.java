/*
 * Unbinds the device from the device home screen: it marks the device disconnected, stores isbind
 * as false, shows the device info layout and hides the tip, sends public project command 1048612,
 * records 284280 as the navigation origin and opens the binding screen 200 ms later.
 */
package com.telvelor.heart.fragment.main;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

class DeviceUnbindClickListener implements View.OnClickListener {

    final DeviceHomeFragment fragment;

    DeviceUnbindClickListener(DeviceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideDialog(fragment.getLoadingDialog());
        ZeronerMyApplication.getInstance().getDeviceState().setConnect(false);
        SharedPrefs.put(fragment.getActivity(), "isbind", false);
        fragment.deviceInfoLayout.setVisibility(View.VISIBLE);
        fragment.tipText.setVisibility(View.GONE);
        Notification noti = new Notification("CMD_PROJECT_PUBLIC", fragment.mediatorName, 1048612, null);
        fragment.sendNotification(noti);
        // The origin marker needs the activity, so it is written only while the fragment is
        // attached.
        if (fragment.getActivity() != null) {
            SharedPrefs.put(fragment.getActivity(), "from_where", 284280);
        }

        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new UnbindNewActivityRunnable(this), 200L);
    }

}
