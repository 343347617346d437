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
        // Only a positive what marks a finished download, and obj must then be the local firmware
        // path. Other messages are ignored.
        if (msg.what > 0) {
            activity.pendingPath = (String) msg.obj;
            activity.errorText.setText(activity.getString(R.string.add_ready));
            activity.sleepView.setEnabled(true);
        }
    }
}
