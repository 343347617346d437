/*
 * Sends notification 1048581 with body true through the Facede singleton, under a blank mediator
 * name.
 */
package com.telvelor.heart.activity.common;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

class NotifyFrameTask implements Runnable {
    NotifyFrameTask(NewFrameAct activity) {
        this.activity = activity;
    }

    final NewFrameAct activity;

    @Override
    public void run() {
        Facede.getInstance().sendNotification(new Notification(
                "CMD_PROJECT_PUBLIC",
                " ",
                1048581,true
        ));
    }
}
