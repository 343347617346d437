/*
 * Acts as the back button of PushMessageAct, finishing it so the previous screen returns.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

/**
 * 点击返回。
 */
class FinishPushMessageClickListener implements View.OnClickListener {
    FinishPushMessageClickListener(PushMessageAct activity) {
        this.activity = activity;
    }

    final PushMessageAct activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
