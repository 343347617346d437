/*
 * A Runnable that moves the settings fragment, reached through the disconnect listener, to
 * DeviceBindNewAct via changeView. DisconnectClickListener posts it 200 ms after a disconnect.
 */
package com.telvelor.heart.fragment.main;

import com.telvelor.heart.activity.common.DeviceBindNewAct;

class ChangeToBindTask implements Runnable {

    final DisconnectClickListener clickListener;

    ChangeToBindTask(DisconnectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.fragment.changeView(DeviceBindNewAct.class);
    }
}
