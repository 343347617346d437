/*
 * Switches the bracelet list fragment to the new-device binding screen when run; the bracelet
 * unbind listener posts it 200 ms after unbinding.
 */
package com.telvelor.heart.fragment.main;

import com.telvelor.heart.activity.common.DeviceBindNewAct;

class BindNewActivityRunnable implements Runnable {

    final BraceletUnbindClickListener clickListener;

    BindNewActivityRunnable(BraceletUnbindClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.changeView(DeviceBindNewAct.class);
    }

}
