/*
 * Closes the weekly sleep screen's info dialog: any click on the view it is set on dismisses the
 * dialog passed in at construction.
 */
package com.telvelor.heart.fragment.main.home;

import android.app.Dialog;
import android.view.View;

class SleepInfoCloseListener implements View.OnClickListener {
    final WeeklySleepStatusFragment fragment;
    final Dialog dialog;

    SleepInfoCloseListener(WeeklySleepStatusFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
