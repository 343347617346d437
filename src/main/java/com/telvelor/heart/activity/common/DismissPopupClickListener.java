/*
 * Closes NewFrameAct's update popup on cancel; the isShowing check makes a click on a hidden popup
 * do nothing.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

/**
 * 点击更新弹框取消事件。
 */
class DismissPopupClickListener implements View.OnClickListener {
    DismissPopupClickListener(NewFrameAct activity) {
        this.activity = activity;
    }

    final NewFrameAct activity;

    @Override
    public void onClick(View v) {
        if (activity.updatePopup.isShowing())
            activity.updatePopup.dismiss();
    }
}
