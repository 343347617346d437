/*
 * Shows the can-not-scan message on the DFU aid screen; DfuScanTimerTask posts it to the main
 * looper once its polls run out.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.R;

class ScanFailedRunnable implements Runnable {

    final DfuScanTimerTask parent;

    ScanFailedRunnable(DfuScanTimerTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.errorText.setText(parent.activity.getString(R.string.can_not_scan));
    }
}
