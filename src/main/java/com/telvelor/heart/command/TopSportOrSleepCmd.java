/*
 * Builds chart strings for the sport or sleep view on a worker thread and posts them as
 * RES_GET_TOP_SPORT_OR_SLEEP_DATA. excute hands the request map to TopSportOrSleepTask, which
 * records startTime, unpacks the map and calls buildChartData. handleCompleted then logs the
 * elapsed seconds and forwards the task's result map to the mediator that made the request.
 * buildChartData picks the data source by period (day, week, month or year), by sleep versus sport
 * tag, and, for week and month sport charts, by sport type.
 */
package com.telvelor.heart.command;

import com.telvelor.heart.R;
import com.telvelor.heart.chart.ChartDataBuilder;
import com.telvelor.heart.db.DailyStatsDao;
import com.telvelor.heart.db.SportDataManager;
import com.telvelor.heart.db.SportRecordDao;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.ChartStringUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

public class TopSportOrSleepCmd extends ComplexCmd{

	/**
	 * Saved by excute so that handleCompleted can address the result to the same mediator.
	 */
	private INotification notification;
	/**
	 * The task sets this at the start of its run, and handleCompleted subtracts it from the
	 * current time to log the duration. Example: 1500 ms elapsed is logged as 1.5.
	 */
	long startTime = 0;
	 
	@Override
	public void excute(INotification notification) {
		// 异步处理 chart 数据
		this.notification = notification;
		doRunNewThread(notification.getObj(), new TopSportOrSleepTask(this));
	}

	@Override
	public void handleCompleted(Object completedResult) {
		Logs.logPint("8888", "TopSportOrSleep数据消耗的时间:" + ((System.currentTimeMillis() - startTime) / 1000.0));
		// The task's result map becomes the notification body. Unlike DatabaseCheckCmd, this
		// command keeps the stored notification after posting.
		addComplexResult(new Notification("RES_GET_TOP_SPORT_OR_SLEEP_DATA", notification.getMediatorName(), completedResult));
	}

	//数据处理
	public String[] buildChartData(final String date_str, final String data_value, String tag, SportType sport_type, String year) {
		
		String x_lab_str = "";
		String y_lab_str = "";
		String suffix = "";
		
		Session session = ZeronerMyApplication.getInstance().getSession();
		
		// Boolean setting stored per Bluetooth device id. Its value is passed as the target option
		// to buildWithTarget and buildPeriod.
		boolean target_type = DeviceSettingStore.getBoolean(ZeronerMyApplication.getInstance(), session.getBluetoothDeviceId(), "target_yingzhi");
		
		
		//==============================================================================
		//天天数据
		if(date_str.equals("TAG_DATE_DAY")){
			
			// Day sleep: two lists are fetched with the arguments 3 and 4 and kept as deepSleep
			// and lightSleep. Each is built separately, and the two results are then merged into
			// one y string.
			if(tag.equals("TAG_BOTTOM_SLEEP")){
				//日睡眠
				ArrayList<HashMap<String, Object>> dailyStatsDbModelList = DailyStatsDao.getInstance().getSleepList("TAG_DATE_DAY", StringUtils.parseLong(data_value, 0L), 3);
				// DURING from the day's sleep summary is parsed as an int, with 0 as the fallback.
				// For both lists, 0 selects build and any other value selects buildWithDuring.
				int during = StringUtils.parseInt(DailyStatsDao.getInstance().getSleepSummary("TAG_DATE_DAY", StringUtils.parseLong(data_value, 0L)).get("DURING").toString(), 0);
				String deepSleep = "";
				if(during == 0){
					ChartDataBuilder builder = new ChartDataBuilder(dailyStatsDbModelList, SportType.SPORT_SLEEP_TIME);
					deepSleep = builder.build(ChartDataBuilder.TYPE_SLEEP_DAY);
				}else{
					ChartDataBuilder builder = new ChartDataBuilder(dailyStatsDbModelList, SportType.SPORT_SLEEP_TIME);
					deepSleep = builder.buildWithDuring(ChartDataBuilder.TYPE_SLEEP_DAY);
				}
				
				ArrayList<HashMap<String, Object>> dailyStatsDbModelListSoftSleep = DailyStatsDao.getInstance().getSleepList("TAG_DATE_DAY", StringUtils.parseLong(data_value, 0L), 4);
				String lightSleep = "";
				if(during == 0){
					ChartDataBuilder builder = new ChartDataBuilder(dailyStatsDbModelListSoftSleep, SportType.SPORT_SLEEP_TIME);
					lightSleep = builder.build(ChartDataBuilder.TYPE_SLEEP_DAY);
				}else{
					ChartDataBuilder builder = new ChartDataBuilder(dailyStatsDbModelListSoftSleep, SportType.SPORT_SLEEP_TIME);
					lightSleep = builder.buildWithDuring(ChartDataBuilder.TYPE_SLEEP_DAY);
				}
				
				//将两类睡眠数据合并
				y_lab_str = ChartStringUtil.mergeSleepData( ZeronerMyApplication.getInstance(), deepSleep, lightSleep);
				
				// 17 hourly labels, running from 19 through 23 and then from 0 through 11.
				x_lab_str = "['19', '20', '21','22', '23', '0','1', '2', '3','4', '5', '6','7', '8', '9','10', '11']";
				
			}else{
				//日累计
				ArrayList<HashMap<String, Object>> yDateList = SportRecordDao.getInstance().getDayHourList(StringUtils.parseLong(data_value, 0L), String.valueOf(session.getUid()), session.getBluetoothDeviceId(), SportType.SPORT_CALORIE);
				// The day's total decides which builder is used. A total that exists with zero
				// steps uses plain build; any other case, including no total at all, uses
				// buildWithTarget.
				TbV3SportTotalModel sportTotal = getSportTotal(session, data_value);
				if((sportTotal != null && sportTotal.getSportSteps() == 0)){
					ChartDataBuilder builder = new ChartDataBuilder(yDateList, SportType.SPORT_CALORIE);
					y_lab_str = builder.build(ChartDataBuilder.TYPE_DAY);
					x_lab_str = "['0', '1', '2','3', '4', '5','6', '7', '8','9', '10', '11','12', '13', '14','15', '16', '17','18', '19', '20','21', '22', '23']";
				}
				else{
					ChartDataBuilder builder = new ChartDataBuilder(yDateList, SportType.SPORT_CALORIE);
					y_lab_str = builder.buildWithTarget(target_type, ChartDataBuilder.TYPE_DAY);
					x_lab_str = "['0', '1', '2','3', '4', '5','6', '7', '8','9', '10', '11','12', '13', '14','15', '16', '17','18', '19', '20','21', '22', '23']";
				}
			}			
			// Both day charts, sleep and sport, return the ':00' suffix alongside their hour
			// labels.
			suffix = ":00";
		}
		//==============================================================================
		//月月数据
		else if (date_str.equals("TAG_DATE_MONTH")) {
			//X轴沿用传入的日期值
			x_lab_str = data_value;
			// Month charts reuse data_value as the x labels, and the same value also selects the
			// month in every query below.
			if(tag.equals("TAG_BOTTOM_SLEEP")){
				//月睡眠
				ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getMonthList(String.valueOf(year), data_value, SportType.SPORT_SLEEP_TIME, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
				ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_SLEEP_TIME);
				y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_MONTH, target_type);
				
			}else{
				// Sport type mapping for both month and week charts: calorie, steps and time map
				// to themselves, any other non-null type falls back to distance, and a null type
				// falls back to calories.
				if(sport_type != null){
					if(sport_type == SportType.SPORT_CALORIE){
						//月累计卡里路
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getMonthList(String.valueOf(year), data_value, SportType.SPORT_CALORIE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());						
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_CALORIE);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_MONTH, target_type);
					}else if(sport_type == SportType.SPORT_STEPS){
						//月累计步数
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getMonthList(String.valueOf(year), data_value, SportType.SPORT_STEPS, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_STEPS);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_MONTH, target_type);
					}else if(sport_type == SportType.SPORT_TIME){
						//月累计时间
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getMonthList(String.valueOf(year), data_value, SportType.SPORT_TIME, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_TIME);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_MONTH, target_type);
					}else{
						//月累计距离
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getMonthList(String.valueOf(year), data_value, SportType.SPORT_DISTANCE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_DISTANCE);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_MONTH, target_type);
					}
				}else{
					//月累计卡路里
					ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getMonthList(String.valueOf(year), data_value, SportType.SPORT_CALORIE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
					ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_CALORIE);
					y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_MONTH, target_type);
				}
			}
			
			// Month charts take their suffix from the R.string.ri resource.
			suffix = ZeronerMyApplication.getInstance().getResources().getString(R.string.ri);
		}
		//==============================================================================
		//周周数据
		else if (date_str.equals("TAG_DATE_WEEK")) {
			// Week x labels come from a string resource rather than from data_value, and week
			// charts return an empty suffix.
			x_lab_str = ZeronerMyApplication.getInstance().getResources().getString(R.string.week_and_month_bottom_name);
			if(tag.equals("TAG_BOTTOM_SLEEP")){
				//周睡眠
				ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getWeekList(String.valueOf(year), data_value, SportType.SPORT_SLEEP_TIME, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
				ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_SLEEP_TIME);
				y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_WEEK, target_type);
				
			}else{
				if(sport_type != null){
					if(sport_type == SportType.SPORT_CALORIE){
						//周累计卡里路
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getWeekList(String.valueOf(year), data_value, SportType.SPORT_CALORIE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());						
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_CALORIE);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_WEEK, target_type);
					}else if(sport_type == SportType.SPORT_STEPS){
						//周累计步数
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getWeekList(String.valueOf(year), data_value, SportType.SPORT_STEPS, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_STEPS);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_WEEK, target_type);
					}else if(sport_type == SportType.SPORT_TIME){
						//周累计时间
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getWeekList(String.valueOf(year), data_value, SportType.SPORT_TIME, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_TIME);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_WEEK, target_type);
					}else{
						//周累计距离
						ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getWeekList(String.valueOf(year), data_value, SportType.SPORT_DISTANCE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
						ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_DISTANCE);
						y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_WEEK, target_type);
					}
				}else{
					//周累计卡路里
					ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getWeekList(String.valueOf(year), data_value, SportType.SPORT_CALORIE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
					ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_CALORIE);
					y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_WEEK, target_type);
				}
			}
		}
		//==============================================================================
		//年年数据
		else if (date_str.equals("TAG_DATE_YEAR")) {
			// Year charts ignore both sport_type and the year argument. data_value alone picks the
			// year, non-sleep data is always calories, and the suffix stays empty.
			x_lab_str = ZeronerMyApplication.getInstance().getResources().getString(R.string.year_bottom_name);
			if(tag.equals("TAG_BOTTOM_SLEEP")){
				//年睡眠
				ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getYearList(data_value, SportType.SPORT_SLEEP_TIME, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
				ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_SLEEP_TIME);
				y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_YEAR, target_type);
				
			}else{
				//年累计卡路里
				ArrayList<HashMap<String, Object>> sportListDbModelList = SportDataManager.getInstance().getYearList(data_value, SportType.SPORT_CALORIE, String.valueOf(session.getUid()),  session.getBluetoothDeviceId());
				ChartDataBuilder builder = new ChartDataBuilder(sportListDbModelList, SportType.SPORT_CALORIE);
				y_lab_str = builder.buildPeriod(ChartDataBuilder.TYPE_YEAR, target_type);
			}
		}
		// The order is fixed: TopSportOrSleepTask reads index 0 as the x labels, index 1 as the y
		// data and index 2 as the suffix.
		return new String[] { x_lab_str, y_lab_str,  suffix};
		
	}
	
	/**
	 * Looks up the day's sport total. An unparsable date becomes 0 through the 0L fallback passed
	 * to StringUtils.parseLong.
	 */
	private TbV3SportTotalModel getSportTotal(Session session, String date){
		return SportDataManager.getInstance().findSportTotal(StringUtils.parseLong(date, 0L), String.valueOf(session.getUid()), session.getBluetoothDeviceId());
	}

}
