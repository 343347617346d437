/*
 * Facede posts this when sendNotification is called off the main thread, so deliver then runs on
 * the main looper.
 */
package org.belveto.framework.controller.control.imp;

import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 在UI线程上把消息送给关注它的 mediator
 */
class DeliverRunnable implements Runnable {
	final Facede facede;
	final INotification notification;

	DeliverRunnable(Facede facede, INotification notification) {
		this.facede = facede;
		this.notification = notification;
	}

	@Override
	public void run() {
		// deliver picks its receivers when it runs, so a mediator removed after posting is
		// skipped.
		facede.deliver(notification);
	}
}
