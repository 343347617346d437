/*
 * Sends two parameterless CMD_PROJECT_PUBLIC notifications under the bind screen's mediator name,
 * 1048612 first and 1048616 second.
 */
package com.telvelor.heart.activity.common;

import org.belveto.framework.model.controlMode.imp.Notification;

class DeviceBindNewStopRunnable implements Runnable {

    final DeviceBindNewAct activity;


    DeviceBindNewStopRunnable(DeviceBindNewAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Notification notification = new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName,
                1048612, null);
        activity.sendNotification(notification);
        // The local is reused, and the second send happens only after the first sendNotification
        // call returns.
        notification = new Notification("CMD_PROJECT_PUBLIC", activity.mediatorName,
                1048616, null);
        activity.sendNotification(notification);
    }
}
