/*
 * Confirm action of startUpdate's dialog: disables sleepView against repeat taps, dismisses the
 * dialog, shows the scanning message and calls startUpgradeThread, which scans on a new thread.
 */
package com.telvelor.heart.util.i6update;

import android.view.View;

import com.telvelor.heart.R;

class UpdateConfirmListener implements View.OnClickListener
  {
    final DeviceActivity activity;

    UpdateConfirmListener(DeviceActivity deviceActivity)
    {
      this.activity = deviceActivity;
    }

    @Override
    public void onClick(View view)
    {
      this.activity.sleepView.setEnabled(false);
      this.activity.getDialog().dismiss();
      this.activity.errorText.setVisibility(View.VISIBLE);
      this.activity.errorText.setText(R.string.scanner_devices);
      this.activity.startUpgradeThread();
    }
  }
