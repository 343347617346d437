package com.telvelor.heart.util.i6update;

/**
 * 1.5 s after the band's link dropped: a band still gone ends the update, which reports an
 * unfinished upload as aborted (a finished one dropped the link to restart).
 */
class RebootTask implements Runnable {
    final DeviceActivity activity;

    RebootTask(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked when the task runs, so the update ends only if rebooting is still set after the
        // delay.
        if (activity.rebooting) {
            activity.dfuManager.release();
        }
    }
}
