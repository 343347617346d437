/*
 * A Runnable that stops the fragment's scan only while scanning is still true, so running it after
 * a manual stop does nothing.
 */
package com.telvelor.heart.fragment.main;

class ScanStopTask implements Runnable {
    final ScannerFragment scannerFragment;

    ScanStopTask(ScannerFragment scannerFragment) {
        this.scannerFragment = scannerFragment;
    }

    @Override
    public void run() {
        if (this.scannerFragment.scanning)
            this.scannerFragment.stopScan();
    }
}
