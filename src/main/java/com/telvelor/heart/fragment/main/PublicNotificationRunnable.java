/*
 * Sends public project command 1048579 under the home fragment's mediator name through the Facede
 * singleton when run, rather than through a fragment method.
 */
package com.telvelor.heart.fragment.main;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

class PublicNotificationRunnable implements Runnable {

    final HomeFragment fragment;

    PublicNotificationRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", fragment.mediatorName, 1048579, null));
    }

}
