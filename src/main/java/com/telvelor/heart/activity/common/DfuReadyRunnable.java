package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * The band is connected: asks it for its firmware info (answered as 1048594) and runs again 5 s
 * later, when a missing answer shows the time-out and lets a tap check again.
 */
class DfuReadyRunnable implements Runnable {

    final DFUAct activity;
    /**
     * This flag splits the two runs: the first run sends the request, and the second run, 5 s
     * later, checks for the answer.
     */
    boolean asked = false;

    DfuReadyRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!asked) {
            // If the band is not connected, nothing is sent or rescheduled, so the check ends
            // here.
            if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
                asked = true;
                activity.sendNotification(new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName, 1048618, null));
                // This reposts the same instance, so asked is already true when it runs again.
                new Handler(Looper.getMainLooper()).postDelayed(this, 5000);
            }
        } else if (activity.deviceModel == null) {
            activity.metaballView.setVisibility(View.GONE);
            activity.errorText.setText(R.string.connect_time_out);
            activity.errorText.setVisibility(View.VISIBLE);
            activity.sleepView.setTag(4097);
            activity.sleepView.setEnabled(true);
            activity.sleepView.setCurrentArc(0, 720);
        }
    }
}
