package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Message;

import com.telvelor.heart.R;

class DfuAidHandler extends Handler {

    final DFUAidAct activity;

    DfuAidHandler(DFUAidAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A positive what marks a finished download, and obj must then be the local firmware
        // path. A negative one is a failed check or download: the update stops and says so.
        if (msg.what > 0) {
            activity.pendingPath = (String) msg.obj;
            activity.errorText.setText(activity.getString(R.string.add_ready));
            activity.sleepView.setEnabled(true);
        } else if (msg.what < 0) {
            activity.isUpgrade = false;
            activity.errorText.setText(activity.getString(R.string.download_failed));
        }
    }
}
