/*
 * Handles taps on the scanner dialog's cancel action. While a scan is running it cancels the
 * dialog it was given; otherwise it starts a new scan through the fragment.
 */
package com.telvelor.heart.fragment.main;

import android.app.AlertDialog;
import android.view.View;

import com.telvelor.heart.R;

class CancelScanClickListener implements View.OnClickListener {
    final ScannerFragment scannerFragment;
    final AlertDialog dialog;

    CancelScanClickListener( ScannerFragment scannerFragment, AlertDialog alertDialog) {
        this.scannerFragment = scannerFragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than action_cancel return at once and have no effect.
        if (view.getId() != R.id.action_cancel)
            return;
        // The fragment's scanning flag decides whether the same button cancels or restarts.
        if (this.scannerFragment.scanning)
            dialog.cancel();
        else {
            System.out.println("TEST startScan");
            scannerFragment.startScan();
        }
    }
}
