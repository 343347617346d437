/*
 * Closes the splash screen's dialog, then lets SplshAct go on with continueStartup.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class SplashDialogClickListener implements View.OnClickListener {
    SplashDialogClickListener(SplshAct activity) {
        this.activity = activity;
    }

    final SplshAct activity;

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.continueStartup();
    }
}
