/*
 * Dialog button handler on the DFU aid screen: it disables the arc view, closes the dialog, shows
 * the status text and calls notifyScanDone.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

class DfuDialogClickListener implements View.OnClickListener {

    final DFUAidAct activity;

    DfuDialogClickListener(DFUAidAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sleepView.setEnabled(false);
        activity.getDialog().dismiss();
        activity.errorText.setVisibility(View.VISIBLE);
        activity.notifyScanDone();
    }

}
