/*
 * Close-button handler that finishes the device bind list screen and does nothing else.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class DeviceBindListCloseListener implements View.OnClickListener {

    final DeviceBindListAct activity;

    DeviceBindListCloseListener(DeviceBindListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
