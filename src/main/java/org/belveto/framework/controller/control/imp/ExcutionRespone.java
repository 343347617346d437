/*
 * Carries a notification and its listener as a Runnable, so the result can be queued and handed
 * over later through sendResponeNotification.
 */
package org.belveto.framework.controller.control.imp;

import org.belveto.framework.controller.net.http.complet.OnBackDataListener;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 在UI线程上送出命令的结果
 */
public class ExcutionRespone implements Runnable {
	private final INotification notification;
	private final OnBackDataListener listener;

	public ExcutionRespone(INotification notification, OnBackDataListener listener) {
		this.notification = notification;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.sendResponeNotification(notification);
	}
}
