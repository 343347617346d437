/*
 * Sends parameterless notification 1048576 on CMD_PROJECT_PUBLIC under the bind screen's mediator
 * name; DeviceBindNewStopRunnable sends codes 1048612 and 1048616 the same way.
 */
package com.telvelor.heart.activity.common;

import org.belveto.framework.model.controlMode.imp.Notification;

class DeviceBindNewStartScanRunnable implements Runnable {

    final DeviceBindNewAct activity;


    DeviceBindNewStartScanRunnable(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Notification notification = new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName,
                1048576, null);
        activity.sendNotification(notification);
    }
}
