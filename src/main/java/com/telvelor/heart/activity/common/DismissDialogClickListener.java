/*
 * Closes ShowGPSAct's dialog on click, leaving GPS state, the track and the activity as they are.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
