package com.telvelor.heart.util.i6update;

/**
 * After an abort: drops the GATT link to the band in update mode, so a new try connects afresh.
 */
class AbortedTask implements Runnable {
    final DeviceActivity activity;

    AbortedTask(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (GattHolder.getGatt() != null) {
            GattHolder.getGatt().close();
            // Cleared so that a second run skips the close and the next try opens a fresh link.
            GattHolder.setGatt(null);
        }
    }
}
