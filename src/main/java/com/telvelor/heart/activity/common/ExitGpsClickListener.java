/*
 * Leaves the GPS screen: closes the dialog, stops GPS with false, where StopGpsTask passes true,
 * and finishes ShowGPSAct at once.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class ExitGpsClickListener implements View.OnClickListener {
    ExitGpsClickListener(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.stopGps(false);
        activity.finish();
    }
}
