/*
 * Calls SplshAct.onDialogDismissed on each dismissal of the dialog it is registered on, whether by
 * button, back key or code.
 */
package com.telvelor.heart.activity.common;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnDismissListener {
    SplashDismissListener(SplshAct activity) {
        this.activity = activity;
    }

    final SplshAct activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
