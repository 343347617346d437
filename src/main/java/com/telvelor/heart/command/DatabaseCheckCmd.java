/*
 * Checks the local database schema on a worker thread through DatabaseCheckTask. It then posts a
 * RES_CHECK_DATABASE notification back to the mediator that made the request.
 */
package com.telvelor.heart.command;

import com.telvelor.heart.util.ZeronerMyApplication;

import org.belveto.framework.controller.database.FinalDb;
import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

public class DatabaseCheckCmd extends ComplexCmd{

	private INotification notification;

	@Override
	public void excute(INotification notification) {
		// 异步
		this.notification = notification;
		doRunNewThread(notification.getContext(), new DatabaseCheckTask(this));
	}

	@Override
	public void handleCompleted(Object completedResult) {
		addComplexResult(new Notification("RES_CHECK_DATABASE", notification.getMediatorName(), completedResult));
		notification = null;
	}
	
	public FinalDb getDb(){
		return ZeronerMyApplication.getInstance().getDb();
	}
	
	/**
	 * Adds the activityId and Altitude columns to tb_v3_gps_data when the table's CREATE text in
	 * sqlite_master does not contain them. A null query result is taken to mean the column is
	 * absent, and each new column defaults to 0.
	 */
	final void checkTables(){
		//check tb_v3_gps_data table
		Object list = getDb().findDbModelBySQL("select * from sqlite_master where name='tb_v3_gps_data' and sql like '%activityId%'");
		if(list == null)
			getDb().execSQL("alter table tb_v3_gps_data add activityId int default 0");
		
		list = getDb().findDbModelBySQL("select * from sqlite_master where name='tb_v3_gps_data' and sql like '%Altitude%'");
		if(list == null)
			getDb().execSQL("alter table tb_v3_gps_data add Altitude Double default 0");
	}

}
