/*
 * Base for commands: subclasses implement excute, and sendNotification passes a message on to the
 * Facede singleton.
 */
package org.belveto.framework.model.controlMode.imp;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 命令基类：excute 在发送者的线程上执行
 */
public abstract class SimpleCmd {
	public abstract void excute(INotification notification);

	public void sendNotification(INotification notification) {
		Facede.getInstance().sendNotification(notification);
	}
}
