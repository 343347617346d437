/*
 * Draws a weekly sport bar chart that is driven by notifications. initView restores the period
 * from saved state or from the arguments, sends a data request through loadData and draws an
 * all-zero placeholder. The request is posted as CMD_GET_TOP_SPORT_OR_SLEEP_DATA and handled by
 * the TopSportOrSleepCmd that registNotifications installs; its RES_GET_TOP_SPORT_OR_SLEEP_DATA
 * answer redraws the bars in onSportDataResponse. Shared RES_PROJECT_PUBLIC notifications replace
 * dateType, dateValue, sportType and year, then schedule a reload on the main thread after 500 ms.
 * Package tasks such as WeekRefreshTask read those same fields when they run.
 */
package com.telvelor.heart.fragment.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DetailSportAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.command.TopSportOrSleepCmd;
import com.telvelor.heart.manager.DayTargetManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.DetailSportChart;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.fragment_home_top_week_sport)
public class HomeTopSportWeekFragment extends IWOWNBaseFragment {
	@EWidget(id = R.id.barchart)
	DetailSportChart barChart;
	/**
	 * Period tag sent as "key" in each request; it can be replaced by saved state, by arguments or
	 * by incoming notifications.
	 */
	String dateType = "TAG_DATE_WEEK";
	/**
	 * Week key for the request. It also decides current-week highlighting through isCurrentWeek.
	 */
	String dateValue = "";
	/**
	 * Sport name string; parseSportType turns it into a SportType, with steps as the fallback.
	 */
	String sportType = "steps";
	/**
	 * Sent under "TAG" in every request; it is restored from saved state or read from the "key"
	 * argument.
	 */
	private String key = DetailSportAct.defaultKey;
	/** Of a week, the year that counts it: this week's until a period is chosen. */
	String year = String.valueOf(Calendar.getInstance().getWeekYear());

	/**
	 * Picks the bar target for a non-step type. Distance is targetSteps/2000 with integer
	 * division, so 10000 gives 5 and 1999 gives 0. Calorie is 60% of the day target, truncated, so
	 * 2500 gives 1500. Every other type gets a fixed 576. The day target is read even when it is
	 * not used.
	 */
	private int targetForSport(SportType type) {
		int target = ZeronerMyApplication.getInstance().getSession().getTargetSteps();
		Session session = ZeronerMyApplication.getInstance().getSession();
		// Looked up by user id as a string plus the bluetooth device id of the current session.
		int dayTarget = DayTargetManager.getInstance().getDayTarget(session.getUid() + "", session.getBluetoothDeviceId());
		if (type == SportType.SPORT_DISTANCE) {
			target = target/2000;
		} else if (type == SportType.SPORT_CALORIE) {
			target = (int)(dayTarget*0.6);
		} else {
			target = 576;
		}
		return target;
	}

	// lets the helper classes of this package reach parseSportType
	static SportType resolveSportType(HomeTopSportWeekFragment fragment, String tag) {
		return fragment.parseSportType(tag);
	}

	/**
	 * Shows seven zero bars with target 1 and the same true flag the step branch uses; the
	 * response later overwrites them through setData.
	 */
	private void loadChart(String time) {
		barChart.setData("[0,0,0,0,0,0,0]", 1, true, isCurrentWeek(time));
	}

	/**
	 * The request map carries the keys key, data_value, TAG, sport_type and YEAR, and its sender
	 * is this fragment's mediatorName. The answer is handled in handNotification under
	 * RES_GET_TOP_SPORT_OR_SLEEP_DATA.
	 */
	final void loadData(String tag, String time, SportType type) {
		System.out.println("mHomeTopSportWeekFragment: loadData " + type);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", tag);
		map.put("data_value", time);
		map.put("TAG", key);
		map.put("sport_type", type);
		// year is taken as it stands at call time, so a notification that changed year applies to
		// the next request.
		map.put("YEAR",year);
		Notification notification = new Notification(
				"CMD_GET_TOP_SPORT_OR_SLEEP_DATA",
				mediatorName, map);
		sendNotification(notification);
	}

	/**
	 * A null data_value becomes the string "null" through concatenation, and a missing sport_type
	 * throws on toString. The reload then runs 500 ms later.
	 */
	private void onSportDataReceived(INotification notification) {
		if(notification.getObj() != null) {
			HashMap<String,String> data = (HashMap<String,String>)notification.getObj();
			dateType = data.get("key");
			dateValue = data.get("data_value") + "";
			sportType = data.get("sport_type").toString();
			year = data.get("YEAR");
			// A handler on the main looper makes the delayed task run on the UI thread, whichever
			// thread delivered the notification.
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new WeekRefreshTask(this), 500);
		}
	}

	/**
	 * Unlike onSportDataReceived, it copies the values as they stand, nulls included, and
	 * schedules WeekReloadTask instead of WeekRefreshTask.
	 */
	private void onDateReceived(INotification notification) {
		if(notification.getObj() != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>)notification.getObj();
			dateType = data.get("key");
			dateValue = data.get("data_value");
			sportType = data.get("sport_type");
			year = data.get("YEAR");
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new WeekReloadTask(this), 500);
		}
	}

	/**
	 * value must not be null. dateValue starts as "", which never equals the current week.
	 */
	private boolean isCurrentWeek(String value){
		return value.equals(DateUtil.getCurrentWeekKey());
	}

	/**
	 * "distance", "cal" and "time" map to their types; null or any other string, "steps" included,
	 * gives SPORT_STEPS.
	 */
	private SportType parseSportType(String tag){
		SportType temp = SportType.SPORT_STEPS;
		if(tag!=null){
			if(tag.equals("distance")){//距离
				temp = SportType.SPORT_DISTANCE;
			}else if(tag.equals("cal")){
				temp = SportType.SPORT_CALORIE;
			}else if(tag.equals("time")){//时间
				temp = SportType.SPORT_TIME;
			}
		}
		return temp;
	}

	/**
	 * Only the first element of y_point is drawn; setData takes it as a string of bar values. Any
	 * cast, missing-key or index failure is caught and printed, and the chart stays as it was.
	 */
	private void onSportDataResponse(INotification notification) {
		try {
			if (notification.getObj() != null && notification.getObj() instanceof HashMap) {
				HashMap map = (HashMap) notification.getObj();
				String x = map.get("x_point").toString();
				String[] y = (String[]) map.get("y_point");
				SportType type = (SportType)map.get("sport_type");
				Session session = ZeronerMyApplication.getInstance().getSession();
				if(type == SportType.SPORT_STEPS){
					// Highlighting follows the fragment's own dateValue, not anything in the
					// response.
					this.barChart.setData(y[0].toString(), session.getTargetSteps(), true, isCurrentWeek(dateValue));
				}else{
					this.barChart.setData(y[0].toString(), targetForSport(type), false, isCurrentWeek(dateValue));
				}
				this.barChart.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handNotification(INotification notification) {
		if ("RES_GET_TOP_SPORT_OR_SLEEP_DATA".equals(notification
				.getName())) {
			onSportDataResponse(notification);
		} else if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
			// Shared notifications are told apart by type, and types other than these two are
			// ignored.
			switch(notification.getType()) {
				case 1048637:
					onDateReceived(notification);
					break;
				case 1048642:
					onSportDataReceived(notification);
					break;
			}
		}
	}

	@Override
	public void initView(View root, Bundle savedInstanceState) {
		// year is not saved, so after a restore it goes back to the current week-year from its
		// initializer.
		if(savedInstanceState!=null){
			key = savedInstanceState.getString("key");
			dateType = savedInstanceState.getString("dateType");
			dateValue = savedInstanceState.getString("dateValue");
			sportType = savedInstanceState.getString("sportType");
		}else{
			// On a fresh start only key and dateType are read. dateValue comes from tempWeek only
			// for the week tag, and sportType keeps "steps".
			key = getArguments().getString("key");
			dateType = (String) getArguments().getSerializable("dateType");
			if("TAG_DATE_WEEK".equals(dateType)){
				dateValue = getArguments().getString("tempWeek");
			}
		}
		// Both calls use dateValue as it is, which stays "" when no week was supplied.
		loadData(dateType,dateValue,parseSportType(sportType));
		loadChart(dateValue);
		barChart.setOnItemSelectListener(new WeekItemSelectListener(this));
	}

	@Override
	public String[] listNotificationInterests() {

		return new String[]{"RES_GET_TOP_SPORT_OR_SLEEP_DATA",
				"RES_PROJECT_PUBLIC"};
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These four fields are exactly what initView reads back when savedInstanceState is not
		// null.
		outState.putString("key",key);
		outState.putString("dateType", dateType);
		outState.putString("dateValue", dateValue);
		outState.putString("sportType",sportType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void registNotifications() {
		// Registered under the same name that loadData posts and that removeNotifications takes
		// away.
		registNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA", new TopSportOrSleepCmd());
	}

	@Override
	public void removeNotifications() {
		removeNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA");
	}
}
