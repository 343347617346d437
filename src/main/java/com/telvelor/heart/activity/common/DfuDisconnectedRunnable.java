package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.R;

/**
 * The band is not connected: says so and closes the ring. The button stays disabled.
 */
class DfuDisconnectedRunnable implements Runnable {

    final DFUAct activity;

    DfuDisconnectedRunnable(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.metaballView.setVisibility(View.GONE);
        activity.errorText.setText(R.string.iwown_not_connect);
        activity.errorText.setVisibility(View.VISIBLE);
        // This closes the ring like the other failure paths. Nothing here re-enables the button.
        activity.sleepView.setCurrentArc(0, 720);
    }
}
