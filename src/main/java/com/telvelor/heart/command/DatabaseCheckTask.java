/*
 * Worker-thread body for DatabaseCheckCmd. It builds a DbSchemaUpgrader from the given Context and
 * runs a database export only in test mode. It then makes sure each of the ten model tables
 * exists, and finally adds any missing GPS columns through the command.
 */
package com.telvelor.heart.command;

import android.content.Context;
import android.util.Log;

import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.model.TbV3GpsModel;
import com.telvelor.heart.model.TbV3GpsTotalModel;
import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.model.TbV3HeartRateModel;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.DbSchemaUpgrader;

import org.belveto.framework.model.controlMode.imp.ComplexCmd.OnRunInNewThread;

class DatabaseCheckTask implements OnRunInNewThread<Object>{

	final DatabaseCheckCmd command;
	

	DatabaseCheckTask(DatabaseCheckCmd command){
		this.command = command;
	}
	
	@Override
	public Object run(Object obj) {
		//升级数据库
		DbSchemaUpgrader upgrade = new DbSchemaUpgrader((Context)obj);
		
		//数据库迁移
		if(ZeronerMyApplication.getInstance().isTestMode()){
			Log.d("hinteen", "is test mode");
			upgrade.exportDatabase();
		}else{
			Log.d("hinteen", "is user mode");
		}
		
		// Tables are ensured before checkTables runs, because its ALTER TABLE statements need
		// tb_v3_gps_data to exist already.
		command.getDb().checkTableExist(TbV3BraceletDeviceModel.class);
		command.getDb().checkTableExist(TbV3HeartRateModel.class);
		command.getDb().checkTableExist(TbV3SleepModel.class);
		command.getDb().checkTableExist(TbV3SportTotalModel.class);
		command.getDb().checkTableExist(TbV3SportModel.class);
		command.getDb().checkTableExist(TbV3SportGroupModel.class);
		command.getDb().checkTableExist(TbV3DrinkModel.class);
		command.getDb().checkTableExist(TbV3HeartRateHourModel.class);
		command.getDb().checkTableExist(TbV3GpsTotalModel.class);
		command.getDb().checkTableExist(TbV3GpsModel.class);
		
		//添加字段
		command.checkTables();
		
		// Returns null because all the work is side effects on the database.
		return null;
	}

}
