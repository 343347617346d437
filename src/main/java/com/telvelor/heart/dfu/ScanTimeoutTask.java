/*
 * Posted five seconds after a scan starts; stops the scan if it is still running.
 */
package com.telvelor.heart.dfu;

class ScanTimeoutTask implements Runnable {
    final DfuScanner scanner;

    ScanTimeoutTask(DfuScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (scanner.scanning) {
            scanner.stopScan();
        }
    }
}
