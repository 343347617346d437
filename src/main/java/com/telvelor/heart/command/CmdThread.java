/*
 * Thread that calls the command's sendRequest with the stored notification, so each excute call
 * gets its own worker thread.
 */
package com.telvelor.heart.command;

import org.belveto.framework.model.controlMode.interf.INotification;

class CmdThread extends Thread{

	final BaseHttpCmd command;
	final INotification notification;
	
	CmdThread(BaseHttpCmd command, INotification iNotification){
		this.command = command;
		this.notification = iNotification;
	}
	
	@Override
	public void run() {
		command.sendRequest(notification);
	}
	
}
