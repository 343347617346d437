/*
 * Sends parameterless notification 1048612 on CMD_PROJECT_PUBLIC under the list screen's mediator
 * name; DeviceBindNewStopRunnable and IWOWNBaseBindClickListener send the same code.
 */
package com.telvelor.heart.activity.common;

import org.belveto.framework.model.controlMode.imp.Notification;

class DeviceBindListCancelRunnable implements Runnable {

    final DeviceBindListAct activity;


    DeviceBindListCancelRunnable(DeviceBindListAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Notification notification = new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName,
                1048612, null);
        activity.sendNotification(notification);
    }
}
