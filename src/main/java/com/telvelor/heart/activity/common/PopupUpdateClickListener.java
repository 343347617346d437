/*
 * Starts the firmware update on NewFrameAct, then closes the update popup, but only if it is still
 * showing.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

/**
 * 升级弹框确认点击事件。
 *
 */
class PopupUpdateClickListener implements View.OnClickListener {
    PopupUpdateClickListener(NewFrameAct activity) {
        this.activity = activity;
    }

    final NewFrameAct activity;

    @Override
    public void onClick(View v) {
        activity.startFirmwareUpdate();
        if (activity.updatePopup.isShowing())
            activity.updatePopup.dismiss();
    }
}
