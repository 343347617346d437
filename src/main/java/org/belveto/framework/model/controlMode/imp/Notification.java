/*
 * Immutable message holding a name, the sender's mediator name, an int type and a payload object.
 */
package org.belveto.framework.model.controlMode.imp;

import android.content.Context;

import org.belveto.framework.controller.util.imp.FrameworkApplication;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 消息实现
 */
public class Notification implements INotification {
	private final String name;
	private final String mediatorName;
	private final int type;
	private final Object obj;

	public Notification(String name, String mediatorName, Object obj) {
		// The three-argument form sets the type to 0.
		this(name, mediatorName, 0, obj);
	}

	public Notification(String name, String mediatorName, int type, Object obj) {
		this.name = name;
		this.mediatorName = mediatorName;
		this.type = type;
		this.obj = obj;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getMediatorName() {
		return mediatorName;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public Object getObj() {
		return obj;
	}

	@Override
	public Context getContext() {
		// Not tied to the sender: always the FrameworkApplication instance, which is null until
		// its onCreate has run.
		return FrameworkApplication.getFrameworkInstance();
	}
}
