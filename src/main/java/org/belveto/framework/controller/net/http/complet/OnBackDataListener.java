/*
 * One method for handing a finished INotification back toward the screen that asked.
 */
package org.belveto.framework.controller.net.http.complet;

import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 把结果送回界面
 */
public interface OnBackDataListener {
	void sendResponeNotification(INotification notification);
}
