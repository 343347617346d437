/*
 * Unbinds the current bracelet from the device list: it marks the device state disconnected, sends
 * public project command 1048612 under the fragment's mediator name, records 284280 as the
 * navigation origin, and opens the binding screen 200 ms later.
 */
package com.telvelor.heart.fragment.main;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

class BraceletUnbindClickListener implements View.OnClickListener {

    final BraceletDeviceListFragment fragment;

    BraceletUnbindClickListener(BraceletDeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideDialog(fragment.getLoadingDialog());
        ZeronerMyApplication.getInstance().getDeviceState().setConnect(false);
        Notification noti = new Notification("CMD_PROJECT_PUBLIC", fragment.mediatorName, 1048612, null);
        fragment.sendNotification(noti);
        // Preferences need a context, so the origin marker is written only while the fragment is
        // still attached to its activity.
        if (fragment.getActivity() != null) {
            SharedPrefs.put(fragment.getActivity(), "from_where", 284280);
        }

        // The handler uses the calling thread's looper, which for a click is the UI thread, so the
        // screen change runs there.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new BindNewActivityRunnable(this), 200L);
    }

}
