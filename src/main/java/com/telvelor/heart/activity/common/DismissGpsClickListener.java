/*
 * Dismisses ShowGPSAct's dialog on click; GPS keeps running and the activity stays open.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class DismissGpsClickListener implements View.OnClickListener {
    DismissGpsClickListener(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
