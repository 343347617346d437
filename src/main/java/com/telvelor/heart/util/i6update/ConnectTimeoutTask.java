/*
 * Ends a connection check that got no device reply: 5 s after ConnectCheckTask's request, a
 * still-null deviceModel shows the timeout message, with tag 4097 and sleepView enabled so a tap
 * reruns the check. A model already set leaves the screen untouched.
 */
package com.telvelor.heart.util.i6update;

import android.view.View;

import com.telvelor.heart.R;

class ConnectTimeoutTask implements Runnable {
    final ConnectCheckTask task;

    ConnectTimeoutTask(ConnectCheckTask connectCheckTask) {
        this.task = connectCheckTask;
    }

    @Override
    public void run() {
        if (this.task.activity.deviceModel == null) {
            this.task.activity.metaballView.setVisibility(View.GONE);
            this.task.activity.errorText.setText(R.string.connect_time_out);
            this.task.activity.errorText.setVisibility(View.VISIBLE);
            this.task.activity.sleepView.setTag(4097);
            this.task.activity.sleepView.setEnabled(true);
            this.task.activity.sleepView.setCurrentArc(0,720);
        }
    }
}
