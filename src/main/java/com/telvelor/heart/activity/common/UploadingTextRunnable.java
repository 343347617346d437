/*
 * Shows the uploading message on the DFU aid screen; FirmwareCheckRunnable posts it to the main
 * looper once the check returns an entry.
 */
package com.telvelor.heart.activity.common;

import com.telvelor.heart.R;

class UploadingTextRunnable implements Runnable {

    final FirmwareCheckRunnable parent;

    UploadingTextRunnable(FirmwareCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.errorText.setText(parent.activity.getString(R.string.uploading));
    }
}
