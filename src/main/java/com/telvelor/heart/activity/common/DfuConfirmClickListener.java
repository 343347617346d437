package com.telvelor.heart.activity.common;

import android.view.View;

import com.telvelor.heart.R;

/**
 * OK of the update confirmation: closes the dialog and starts the update, which first looks for
 * the band in update mode.
 */
class DfuConfirmClickListener implements View.OnClickListener {

    final DFUAct activity;

    DfuConfirmClickListener(DFUAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled first, so a second tap on the ring cannot start a second update.
        activity.sleepView.setEnabled(false);
        // OK does not close the dialog itself (see confirmDialog), so it is dismissed here.
        activity.getDialog().dismiss();
        activity.errorText.setVisibility(View.VISIBLE);
        activity.errorText.setText(R.string.scanner_devices);
        activity.startUpdateThread();
    }
}
