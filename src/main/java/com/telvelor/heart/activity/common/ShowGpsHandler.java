/*
 * Runs ShowGPSAct's close request on the given Looper: message -1 finishes the activity, and every
 * other what value is ignored.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShowGpsHandler extends Handler {
    ShowGpsHandler(ShowGPSAct activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // An exception from finish() is printed, not rethrown.
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
