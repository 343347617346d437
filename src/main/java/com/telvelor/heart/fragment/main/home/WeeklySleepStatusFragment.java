/*
 * Shows a week of sleep statistics and a bar chart. A shared RES_PROJECT_PUBLIC notification of
 * type 1048648 sets dateValue. If its key matches dateType, it schedules WeekSleepReloadTask on
 * the main thread. loadSleepData posts CMD_GET_TOP_SPORT_OR_SLEEP_DATA with the year of the host
 * SleepStatusAct, and the GetSleepDataCommand registered here handles it. The
 * RES_GET_TOP_SPORT_OR_SLEEP_DATA answer fills five text labels and the chart. The info icon opens
 * a dialog with a bundled HTML page, which gets its text through the djsi bridge.
 */
package com.telvelor.heart.fragment.main.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.SleepStatusAct;
import com.telvelor.heart.command.GetSleepDataCommand;
import com.telvelor.heart.ui.DetailSleepChart;
import com.telvelor.heart.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.fragment_home_top_week_sleep)
public class WeeklySleepStatusFragment extends IWOWNBaseFragment implements View.OnClickListener{

	@EWidget(id = R.id.sleepAverage)
	TextView averageText;
	@EWidget(id = R.id.sleepDeep)
	TextView deepText;
	@EWidget(id = R.id.sleepLight)
	TextView lightText;
	@EWidget(id = R.id.sleepMost)
	TextView mostText;
	@EWidget(id = R.id.sleepLeast)
	TextView leastText;
	@EWidget(id = R.id.sleep_week_chart)
	private DetailSleepChart weekChart;
	@EWidget(id = R.id.img_info)
	private ImageView imv_info;
	/**
	 * This field is never reassigned here, so only notifications whose key equals the week tag
	 * trigger a reload.
	 */
	String dateType = "TAG_DATE_WEEK";
	/**
	 * Week value from the latest 1048648 notification; it stays "" until one arrives.
	 */
	String dateValue = "";

	/**
	 * The host activity is cast to SleepStatusAct to read year, so getActivity() must be a
	 * non-null SleepStatusAct when this runs.
	 */
	final void loadSleepData(String tag, String time) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", tag);
		map.put("data_value", time);
		map.put("YEAR",((SleepStatusAct)getActivity()).year);
		Notification notification = new Notification(
				"CMD_GET_TOP_SPORT_OR_SLEEP_DATA",
				 mediatorName, map);
		sendNotification(notification);
	}

	/**
	 * Each value is parsed as a double with 0.0 as the fallback, truncated to int and shown as
	 * value/60 and value%60; for example 455 gives 7 and 35. A missing key shows 0 and 0.
	 */
	private void updateSleepStats(INotification notification) {
		if(notification.getObj() != null
				&& notification.getObj() instanceof HashMap
				) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> data = (HashMap<String, Object>) notification.getObj();
			if(data.get("DEEPLIGHT") != null) {
				int average = (int) StringUtils.parseDouble(data.get("DEEPLIGHT").toString(), 0.0d);
				averageText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(average/60),StringUtils.formatNumber(average%60)));
			} else {
				averageText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(0),StringUtils.formatNumber(0)));
			}
			if(data.get("DURING_DEEP_SLEEP_TIME") != null) {
				int deep = (int) StringUtils.parseDouble(data.get("DURING_DEEP_SLEEP_TIME").toString(), 0.0d);
				deepText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(deep/60),StringUtils.formatNumber(deep%60)));
			} else {
				deepText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(0),StringUtils.formatNumber(0)));
			}
			if(data.get("DURING_LIGHT_SLEEP_TIME") != null) {
				int light = (int) StringUtils.parseDouble(data.get("DURING_LIGHT_SLEEP_TIME").toString(), 0.0d);
				lightText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(light/60),StringUtils.formatNumber(light%60)));
			} else {
				lightText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(0),StringUtils.formatNumber(0)));
			}
			if(data.get("LONG") != null) {
				int most = (int) StringUtils.parseDouble(data.get("LONG").toString(), 0.0d);
				mostText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(most/60),StringUtils.formatNumber(most%60)));
			} else {
				mostText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(0),StringUtils.formatNumber(0)));
			}
			if(data.get("SHORT") != null) {
				int least = (int) StringUtils.parseDouble(data.get("SHORT").toString(), 0.0d);
				leastText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(least/60),StringUtils.formatNumber(least%60)));
			} else {
				leastText.setText(getString(R.string.sleep_hour_2,StringUtils.formatNumber(0),StringUtils.formatNumber(0)));
			}
			// y_point must be a float[] here. When it is absent, the chart keeps its previous
			// bars; when present, the count is set to 50 before the redraw.
			if(data.get("y_point")!=null){
				float[] ys = (float[])data.get("y_point");
				weekChart.setBarHeights(ys);
				weekChart.setCount(50);
				weekChart.invalidate();
			}
		}
	}

	/**
	 * dateValue is overwritten by every such notification, even when the key differs and no reload
	 * is scheduled.
	 */
	private void onWeekDataReceived(INotification notification) {
		if(notification.getObj() != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>)notification.getObj();
			dateValue = data.get("data_value");
			if (dateType.equals(data.get("key"))) {
				final Handler handler = new Handler(Looper.getMainLooper());
				// Even a 1 ms delay moves the reload to a later main-loop turn, after this
				// notification has been handled.
				handler.postDelayed(new WeekSleepReloadTask(this), 1);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void showSleepInfoDialog() {
		RelativeLayout root = (RelativeLayout)View.inflate(this.getActivity(), R.layout.fragment_sleep_info, null);
		Dialog dialog = new AlertDialog.Builder(this.getActivity()).create();
		// The show is skipped when the activity is null or finishing, but the window setup below
		// runs either way.
		if (this.getActivity() != null && !this.getActivity().isFinishing()) {
			dialog.show();
		}
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.getWindow().setContentView(root);
		ImageButton mOffBtn = (ImageButton)root.findViewById(R.id.btn_off);
		WebView webView = (WebView)root.findViewById(R.id.info_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// JavaScript must be on so the asset page can call djsi.getdata for its text; the
		// transparent background lets the dialog's window show through.
		webSettings.setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.addJavascriptInterface(new DemoJavaScriptInterface(this), "djsi");
		webView.loadUrl("file:///android_asset/html/sleep_detail_information.html");
		webView.setWebChromeClient(new WebChromeClient());
		mOffBtn.setOnClickListener(new SleepInfoCloseListener(this, dialog));
	}

	@Override
	public void handNotification(INotification notification) {
		if ("RES_GET_TOP_SPORT_OR_SLEEP_DATA".equals(notification
				.getName())) {
			updateSleepStats(notification);
		} else if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
			switch(notification.getType()) {
				case 1048648:
					onWeekDataReceived(notification);
					break;
			}
		}
	}

	@Override
	public void initView(View root, Bundle savedInstanceState) {
		// initView sends no data request itself, so data appears only once loadSleepData is
		// called, for example by the scheduled reload.
		imv_info.setOnClickListener(this);
		weekChart.setOnWeekItemSelector(new WeekSleepItemSelector(this));
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { 
				"RES_GET_TOP_SPORT_OR_SLEEP_DATA",
				"RES_PROJECT_PUBLIC" };
	}

	@Override
	public void onClick(View v) {
		showSleepInfoDialog();
	}

	@Override
	public void registNotifications() {
		registNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA", new GetSleepDataCommand());
	}

	@Override
	public void removeNotifications() {
		removeNotification("CMD_GET_TOP_SPORT_OR_SLEEP_DATA");
	}

	public static class DemoJavaScriptInterface
	{
		DemoJavaScriptInterface(WeeklySleepStatusFragment fragment) {
			this.fragment = fragment;
		}

		final WeeklySleepStatusFragment fragment;

		@JavascriptInterface
		public String getdata(String arg_tag)
		{
			String str;
			// A null tag makes the switch throw NullPointerException, and any unknown tag returns
			// the fourth tip.
			switch (arg_tag) {
			case "title":
				str = fragment.getResources().getString(R.string.sleep_detail_tip_title);
				break;
			case "one":
				str = fragment.getString(R.string.sleep_detail_tip_one);
				break;
			case "twe":
				str = fragment.getString(R.string.sleep_detail_tip_twe);
				break;
			case "three":
				str = fragment.getString(R.string.sleep_detail_tip_three);
				break;
			default:
				str = fragment.getString(R.string.sleep_detail_tip_four);
				break;
			}
			return str;
		}
	}
}
