/*
 * Read-only view of a message: name, sender mediator, numeric type, payload and a Context.
 */
package org.belveto.framework.model.controlMode.interf;

import android.content.Context;

/**
 * 消息：名称、发送者（mediatorName）、类型与数据
 */
public interface INotification {
	String getName();

	String getMediatorName();

	int getType();

	Object getObj();

	Context getContext();
}
