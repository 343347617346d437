/*
 * Opens the new-device binding screen from the device home fragment when run; the device unbind
 * listener posts it 200 ms after unbinding.
 */
package com.telvelor.heart.fragment.main;

import com.telvelor.heart.activity.common.DeviceBindNewAct;

class UnbindNewActivityRunnable implements Runnable {

    final DeviceUnbindClickListener clickListener;

    UnbindNewActivityRunnable(DeviceUnbindClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.changeView(DeviceBindNewAct.class);
    }

}
