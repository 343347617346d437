/*
 * Confirms saving a GPS track: closes the dialog, flags the save, centres the map on the last
 * point, then saves.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class ConfirmGpsClickListener implements View.OnClickListener {
    ConfirmGpsClickListener(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.saveRequested = true;
        // 移动到最后一个轨迹点
        activity.moveCamera(activity.convertPoint(activity.points.get(activity.points.size() - 1)));
        activity.saveTrack();
    }
}
