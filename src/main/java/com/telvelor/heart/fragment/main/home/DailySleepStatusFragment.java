/*
 * Shows one day's sleep summary: total, deep and light time, bed and wake times, a 0–100 score
 * with stars, and a segmented bar with a movable time marker. initView, onResume and
 * onHiddenChanged send CMD_GET_SLEEP_STATUS for currentDate. showSleepStatus writes
 * RES_GET_SLEEP_STATUS payloads into the views and passes the y_point segments to refreshSleepBar,
 * which builds the type and offset arrays that positionMark reads. RES_PROJECT_PUBLIC
 * notifications can replace the date and schedule a retry, re-request the date, or refresh when
 * today's sleep data arrives.
 */
package com.telvelor.heart.fragment.main.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.command.SleepStatusHandler;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.CustomSleepBar;
import com.telvelor.heart.ui.CustomTextView;
import com.telvelor.heart.util.BatteryLevelUtil;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The Fragment Displays Daily sleep Status
 * 
 */
@ELayout(Layout = R.layout.fragment_daily_sleep)
public class DailySleepStatusFragment extends IWOWNBaseFragment implements View.OnClickListener {

    @EWidget(id = R.id.sleepPoint)
	private CustomTextView sleepPointView;
	
	@EWidget(id = R.id.sleep_null_data)
	RelativeLayout nullDataLayout;
	
	@EWidget(id = R.id.info_to_you)
	private LinearLayout infoToYouLayout;
	
	//绘制形状
	@EWidget(id = R.id.home_sleep_chart)
	private CustomSleepBar sleepBar;
	
	@EWidget(id = R.id.stare1)
	private ImageView stareView1;
	@EWidget(id = R.id.stare2)
	private ImageView stareView2;
	@EWidget(id = R.id.stare3)
	private ImageView stareView3;
	@EWidget(id = R.id.stare4)
	private ImageView stareView4;
	
	@EWidget(id = R.id.stare5)
	private ImageView stareView5;
	
	@EWidget(id = R.id.info)
	private ImageView infoButton;
	
	@EWidget(id = R.id.tvAvgSleepTime)
	private TextView avgSleepTimeView;
	
	@EWidget(id = R.id.tvAvgDeepTime)
	private TextView avgDeepTimeView;
	
	@EWidget(id = R.id.tvAvgLightTime)
	private TextView avgLightTimeView;
	
	@EWidget(id = R.id.tvAvgGoingOnSleepTime)
	private TextView avgGoingOnSleepTimeView;
	
	@EWidget(id = R.id.tvAvgGoingUpSleepTime)
	private TextView avgGoingUpSleepTimeView;
	
	/**
	 * Each map holds the Integer values type and offset that refreshSleepBar unboxes. The list is
	 * replaced only when a response carries y_point; otherwise the earlier list stays.
	 */
	private List<HashMap<String, Integer>> sleepSegments;
	
	/**
	 * Time of the last showSleepStatus call. handNotification drops sleep responses that arrive
	 * within 500 ms of it, and onResume resets it to 0.
	 */
	private long lastUpdateTime = 0;
	
	/**
	 * The day being shown, sent as data_value. It comes from the saved dateValue or the tempDate
	 * argument and is replaced by storeDateValue.
	 */
	String currentDate = "";
	
	@EWidget(id = R.id.frameLayout_chart)
	RelativeLayout chartFrame;
	/**
	 * The marker is inflated in initView; positionMark changes markLayoutParams, which must be set
	 * before it is called.
	 */
	LinearLayout markView;
	private TextView markStartText;
	private TextView markEndText;
	RelativeLayout.LayoutParams markLayoutParams;
	/**
	 * Sleep start in minutes since midnight, taken from START_TIME; positionMark adds segment
	 * offsets to it to get clock times.
	 */
	private int startMinutes;
	
	//是否24时间
	private boolean targetHourFormat;

    /**
     * These parallel arrays are built by refreshSleepBar. positionMark treats sleepOffsets as
     * ascending cumulative minutes from the sleep start, with the last entry as the full span, and
     * sleepTypes[n] as the type of the segment ending at sleepOffsets[n].
     */
    private int[] sleepTypes;
    private int[] sleepOffsets;
    /**
     * Takes the marker's position in minutes along the chart and finds the segment strictly
     * containing it. It shows that segment's start and end clock times and sets the height from
     * its type. Example: startMinutes 1380 and offsets {60,150}, with position 100, give a start
     * of 1440, shown as 00:00, and an end of 1530, which wraps to 90 and shows 01:30. A position
     * equal to an offset, or at 0 or below, matches no segment and shows 00:00.
     */
    void positionMark(float markPosition,float chartHeight) {

        int startPoint = 0;
        int endPoint = 0;

        // The labels are set on every pass, but start and end keep their last match, so they end
        // up showing the matching segment.
        for(int n = 0; n < sleepOffsets.length; n++){
            if( n == 0 ){
                if( markPosition < sleepOffsets[n] && markPosition > 0  ){
                    startPoint = startMinutes;
                    endPoint = startMinutes + sleepOffsets[n];
					setMarkTopMargin(sleepTypes[n],chartHeight);
                }
            }
            else if( markPosition < sleepOffsets[n] && markPosition > sleepOffsets[n - 1] ){
                startPoint = startMinutes + sleepOffsets[n - 1];
                endPoint = startMinutes + sleepOffsets[n];
                Log.d("8888", "setMarkViewParams: "+sleepOffsets[n]);
				//设置 marktopmargin 值
				setMarkTopMargin(sleepTypes[n],chartHeight);
            }

            // One subtraction of 1440 wraps times past midnight, so 1530 becomes 90; exactly 1440
            // is kept and formatMinutes prints it as hour 0.
            if( endPoint > 1440)
                endPoint -= 1440;
            if( startPoint > 1440 )
                startPoint -= 1440;
            String startPointStr = formatMinutes(startPoint);
            String endPointStr = formatMinutes(endPoint);
            markStartText.setText(startPointStr);
            markEndText.setText(endPointStr);
        }

		String language = Locale.getDefault().getLanguage();
		// For ar, fa and iw the marker is anchored from the right edge. With a ratio of 0.5, a 400
		// px bar, a 100 px marker and 1 px per dp, left is 170 and rightMargin is 400-170+8 = 238.
		if( language.equals("ar") || language.equals("fa") || language.equals("iw") ) {
			int left = (int) ( markPosition * 1.0f / sleepOffsets[sleepOffsets.length - 1] * sleepBar.getWidth() - markView.getWidth() / 2 ) + BatteryLevelUtil.dpToPx(getActivity(), 20);
			markLayoutParams.rightMargin = sleepBar.getWidth() - left + BatteryLevelUtil.dpToPx(getActivity(), 8);
		} else {
			// The horizontal offset is markPosition over the last offset, times the bar width,
			// minus half the marker width, plus 20dp. For example, 0.25 of a 400 px bar with a 60
			// px marker gives 100-30+20 = 90.
			markLayoutParams.leftMargin = (int) ( markPosition * 1.0f / sleepOffsets[sleepOffsets.length - 1] * sleepBar.getWidth() - markView.getWidth() / 2 ) + BatteryLevelUtil.dpToPx(getActivity(), 20);
		}
		markView.setLayoutParams(markLayoutParams);
	}

	/**
	 * Maps the score to five stars in 20-point bands. 100 gives five whole stars, 80–99 gives four
	 * and a half, 60–79 three and a half and 40–59 two and a half. 20–39 shows one half star and
	 * 0–19 none. A negative score matches no band and leaves the images unchanged.
	 */
	private void updateStars(int point) {
		if (point == 100) {
			stareView1.setImageResource(R.drawable.img_star_whole);
			stareView2.setImageResource(R.drawable.img_star_whole);
			stareView3.setImageResource(R.drawable.img_star_whole);
			stareView4.setImageResource(R.drawable.img_star_whole);
			stareView5.setImageResource(R.drawable.img_star_whole);
		} else if (point >= 80 && point < 100 ){
			stareView1.setImageResource(R.drawable.img_star_whole);
			stareView2.setImageResource(R.drawable.img_star_whole);
			stareView3.setImageResource(R.drawable.img_star_whole);
			stareView4.setImageResource(R.drawable.img_star_whole);
			stareView5.setImageResource(R.drawable.img_starhalf);
		} else if (point >= 60 && point < 80 ){
			stareView1.setImageResource(R.drawable.img_star_whole);
			stareView2.setImageResource(R.drawable.img_star_whole);
			stareView3.setImageResource(R.drawable.img_star_whole);
			stareView4.setImageResource(R.drawable.img_starhalf);
			stareView5.setImageResource(R.drawable.img_starempty);
		} else if (point >= 40 && point < 60 ){
			stareView1.setImageResource(R.drawable.img_star_whole);
			stareView2.setImageResource(R.drawable.img_star_whole);
			stareView3.setImageResource(R.drawable.img_starhalf);
			stareView4.setImageResource(R.drawable.img_starempty);
			stareView5.setImageResource(R.drawable.img_starempty);
		} else if (point >= 20 && point < 40) {
			stareView1.setImageResource(R.drawable.img_starhalf);
			stareView2.setImageResource(R.drawable.img_starempty);
			stareView3.setImageResource(R.drawable.img_starempty);
			stareView4.setImageResource(R.drawable.img_starempty);
			stareView5.setImageResource(R.drawable.img_starempty);
		} else if (point >= 0 && point < 20) {

			stareView1.setImageResource(R.drawable.img_starempty);
			stareView2.setImageResource(R.drawable.img_starempty);
			stareView3.setImageResource(R.drawable.img_starempty);
			stareView4.setImageResource(R.drawable.img_starempty);
			stareView5.setImageResource(R.drawable.img_starempty);
		}
	}

    /**
     * Sets the marker height by type: type 3 at a quarter of the chart height, type 4 at a third
     * and type 1 at two thirds. Each is moved up by the marker's height and down by 20dp, so type
     * 4 on a 300 px chart with a 50 px marker gives 100-50+20 = 70. Other types keep the previous
     * topMargin.
     */
    private void setMarkTopMargin(int type,float chartHeight) {
        switch (type) {
             case 3:
                markLayoutParams.topMargin = ( int )( chartHeight * 1.0f / 4 ) - markView.getHeight() + BatteryLevelUtil.dpToPx(getActivity(), 20);
                break;

            case 4:
                markLayoutParams.topMargin = ( int )( chartHeight * 1.0f / 3 ) - markView.getHeight() + BatteryLevelUtil.dpToPx(getActivity(), 20);
                break;

            case 1:
                markLayoutParams.topMargin = ( int )( chartHeight * 2.0f / 3 ) - markView.getHeight() + BatteryLevelUtil.dpToPx(getActivity(), 20);
                break;

            default:
                break;
        }
    }


    /**
     * Sends CMD_GET_SLEEP_STATUS with the date under data_value and TAG_DATE_DAY as key;
     * registNotifications binds that command to SleepStatusHandler.
     */
    void requestSleepStatus(String dateValue) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("data_value", dateValue);
		data.put("key", "TAG_DATE_DAY");
		sendNotification(new Notification("CMD_GET_SLEEP_STATUS", mediatorName,
				data));
	}

	/**
	 * The date is read with toString before the type is checked, so any map payload needs a date
	 * entry. Only SPORT_SLEEP_TIME for today's yyyyMMdd posts DailySleepRefreshTask, 500 ms later
	 * on the main looper.
	 */
	private void refreshIfToday(INotification notification) {
		if (notification.getObj() instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> info = (HashMap<String, Object>) notification
					.getObj();
			SportType type = (SportType) info.get("type");
			String today = DateUtil
					.format(System.currentTimeMillis(), "yyyyMMdd");
			String day = info.get("date").toString();
			if (type == SportType.SPORT_SLEEP_TIME && day.equals(today)) {
				// refresh home sleep info
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new DailySleepRefreshTask(this), 500);
			}
		}
	}

	/**
	 * Formats minutes since midnight with sleep_hour_2 as two-digit hours and minutes. In 24-hour
	 * mode hour 24 becomes 0. Otherwise hours above 12 lose 12 and the result 12 becomes 0, so 870
	 * gives 02:30 and 1440 gives 00:00, while hour 12 itself stays 12.
	 */
	private String formatMinutes(int minutes) {
		
		if (targetHourFormat) {
			
			int firstParam = minutes / 60 == 24 ? 0 : minutes / 60;	
			return getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
					StringUtils.toTwoDigits(minutes % 60));
		} else if (minutes / 60 > 12) {	
			int firstParam = (minutes / 60 - 12) == 12 ? 0 : (minutes / 60 - 12);			
			return getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
					StringUtils.toTwoDigits(minutes % 60));
		} else {
			
			int firstParam = minutes / 60 == 24 ? 0 : minutes / 60;
			return getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
					StringUtils.toTwoDigits(minutes % 60));
		}
	}

	/**
	 * A non-null payload must be a HashMap, or the cast throws. The new date is followed by
	 * DailySleepRetryTask 500 ms later on the main looper.
	 */
	private void storeDateValue(INotification notification) {
		if (null != notification.getObj()) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> info = (HashMap<String, Object>) notification
					.getObj();
			currentDate = (String) info.get("data_value");
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DailySleepRetryTask(this), 500);
		}
	}

	/**
	 * Fills the summary from the response map. DEEPLIGHT and the deep and light durations are
	 * shown as hours and minutes, START_TIME and END_TIME as clock times and POINT as the score.
	 * Values are parsed as doubles with default 0 and then truncated, and missing keys show 0 and
	 * 0. The bar is refreshed and lastUpdateTime stamped even when the payload is not a map.
	 */
	private void showSleepStatus(INotification notification) {
		// get session info
		Session session = ZeronerMyApplication.getInstance().getSession();
		int minutes = 0;
		// The 24-hour setting is read per device, keyed by its Bluetooth id, or by an empty string
		// when there is none; formatMinutes uses the value stored here.
		targetHourFormat = DeviceSettingStore.getBoolean(ZeronerMyApplication.getInstance(),
				StringUtils.nullToDefault(session.getBluetoothDeviceId(), ""), "target_hour");
		if (notification.getObj() instanceof HashMap) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> info = (HashMap<String, Object>) notification
					.getObj();

			if (null != info.get("DEEPLIGHT")) {
				// Durations are not wrapped at 24 hours: 485 minutes shows as 08 and 05.
				minutes = (int) StringUtils.parseDouble(info.get("DEEPLIGHT").toString(), 0);
				avgSleepTimeView.setText(getString(R.string.sleep_hour_2,
						StringUtils.toTwoDigits(minutes / 60),
						StringUtils.toTwoDigits(minutes % 60)));
			} else {
				avgSleepTimeView.setText(getString(R.string.sleep_hour_2, "0", "0"));
			}

			if (null != info.get("DURING_DEEP_SLEEP_TIME")) {
				minutes = (int) StringUtils.parseDouble(info.get("DURING_DEEP_SLEEP_TIME")
						.toString(), 0);
				avgDeepTimeView.setText(getString(R.string.sleep_hour_2,
						StringUtils.toTwoDigits(minutes / 60),
						StringUtils.toTwoDigits(minutes % 60)));
			} else {
				avgDeepTimeView.setText(getString(R.string.sleep_hour_2, "0", "0"));
			}
			if (null != info.get("DURING_LIGHT_SLEEP_TIME")) {
				minutes = (int) StringUtils.parseDouble(info.get("DURING_LIGHT_SLEEP_TIME")
						.toString(), 0);
				avgLightTimeView.setText(getString(R.string.sleep_hour_2,
						StringUtils.toTwoDigits(minutes / 60),
						StringUtils.toTwoDigits(minutes % 60)));
			} else {
				avgLightTimeView.setText(getString(R.string.sleep_hour_2, "0", "0"));
			}

			//后续bar检测起始时间与结束时间
			int sleepStartTime = 0, sleepEndTime = 0;

			if (null != info.get("START_TIME")) {
				sleepStartTime = (int) StringUtils.parseDouble(info.get("START_TIME").toString(), 0);
				// Kept for positionMark, which adds segment offsets to this start time.
				startMinutes = sleepStartTime;

				// This repeats the formatMinutes rules inline, so the text view and the bar label
				// get the same string; 1380 in 12-hour mode gives 11:00.
				if (targetHourFormat) {
					int firstParam = sleepStartTime/60 == 24 ? 0 : sleepStartTime/60;
					avgGoingOnSleepTimeView.setText(getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepStartTime % 60)));
					sleepBar.setStartTime(getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepStartTime % 60)));
				} else if (sleepStartTime / 60 > 12) {
					int firstParam = (sleepStartTime / 60 - 12) == 12 ? 0 : (sleepStartTime / 60 - 12);
					avgGoingOnSleepTimeView.setText(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepStartTime % 60)));
					sleepBar.setStartTime(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepStartTime % 60)));
				} else {
					int firstParam = sleepStartTime/60 == 24 ? 0 : sleepStartTime/60;
					avgGoingOnSleepTimeView.setText(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepStartTime % 60)));
					sleepBar.setStartTime(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepStartTime % 60)));
				}

			} else {
				avgGoingOnSleepTimeView.setText(getString(R.string.sleep_hour_2, "0", "0"));
				sleepBar.setStartTime(getString(R.string.sleep_hour_2, "0", "0"));
			}
			
			// The wake time is formatted the same way but not stored, because positionMark works
			// only from startMinutes and the offsets.
			if (null != info.get("END_TIME")) {
				sleepEndTime = (int) StringUtils.parseDouble(info.get("END_TIME").toString(), 0);
				if (targetHourFormat) {
					int firstParam = sleepEndTime/60 == 24 ? 0 : sleepEndTime/60;
					avgGoingUpSleepTimeView.setText(getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepEndTime % 60)));
					sleepBar.setEndTime(getString(R.string.sleep_hour_2, StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepEndTime % 60)));
				} else if (sleepEndTime / 60 > 12) {
					int firstParam = (sleepEndTime / 60 - 12) == 12 ? 0 : (sleepEndTime / 60 - 12);
					avgGoingUpSleepTimeView.setText(getString(R.string.sleep_hour_2,
									StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepEndTime % 60)));
					sleepBar.setEndTime(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepEndTime % 60)));
				} else {
					int firstParam = sleepEndTime/60 == 24 ? 0 : sleepEndTime/60;
					avgGoingUpSleepTimeView.setText(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepEndTime % 60)));
					sleepBar.setEndTime(getString(R.string.sleep_hour_2,
							StringUtils.toTwoDigits(firstParam),
							StringUtils.toTwoDigits(sleepEndTime % 60)));
				}

			} else {
				avgGoingUpSleepTimeView.setText(getString(R.string.sleep_hour_2, "0", "0"));
				sleepBar.setEndTime(getString(R.string.sleep_hour_2, "0", "0"));
			}

			int sleepPoint = 0;
			if (null != info.get("POINT")) {
				sleepPoint = (int) StringUtils.parseDouble(info.get("POINT").toString(), 0);	
			}
			
			// Scores above 100 are capped so updateStars can reach its five-star case; values
			// below 0 pass through unchanged.
			if(sleepPoint > 100 ){		
				sleepPoint = 100;
			}
			sleepPointView.setText(String.valueOf(sleepPoint));
			updateStars(sleepPoint);
			
			// The cast is unchecked. Each map must hold both type and offset as Integer, because
			// refreshSleepBar unboxes them.
			if (null != info.get("y_point")) {
				sleepSegments = (List<HashMap<String, Integer>>) info.get("y_point");
			}
		}
		refreshSleepBar();
		lastUpdateTime = System.currentTimeMillis();
	}

    /**
     * Turns sleepSegments into parallel type and offset arrays, then stores them for positionMark
     * and gives them to the bar before a redraw. With no segments it supplies 30 placeholder
     * entries of type 1 at offset 0 and shows the no-data layout in place of the info panel.
     */
    private void refreshSleepBar() {
        int [] yTypes;
        int [] yScale;
        if( sleepSegments.size() == 0 ){
            yTypes = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
            yScale = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            nullDataLayout.setVisibility(View.VISIBLE);
            infoToYouLayout.setVisibility(View.INVISIBLE);
        } else {
            yTypes = new int[sleepSegments.size()];
            yScale = new int[sleepSegments.size()];
            for (int idx = 0; idx < sleepSegments.size(); idx++) {
                HashMap<String, Integer> segment = sleepSegments.get(idx);
                yTypes[idx] = segment.get("type");
                yScale[idx] = segment.get("offset");
            }
            nullDataLayout.setVisibility(View.GONE);
            infoToYouLayout.setVisibility(View.VISIBLE);
        }           
        // The fields and the bar share the same array objects, so the marker and the drawing use
        // identical data.
        sleepTypes = yTypes;
        sleepOffsets = yScale;
        sleepBar.setyScale(yScale);
        sleepBar.setyTypes(yTypes);
        redrawBar();
    }

    /**
     * invalidate schedules a redraw with the arrays just set; when sleepBar is null nothing
     * happens.
     */
    public void redrawBar() {

        if (sleepBar != null) {
        	sleepBar.invalidate();
        }
    }

	/**
	 * Opens a dialog with a transparent WebView that loads the bundled sleep_information.html.
	 * JavaScript is on, and the page reaches its texts through the object registered as djsi. The
	 * close button gets SleepDialogDismissListener with the dialog.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void showSleepInfo(){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		RelativeLayout infoLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_sleep_info, null);

		
		Dialog infoDialog = new AlertDialog.Builder(getActivity()).create(); 
		// show() runs only while an activity is attached and not finishing; the window setup below
		// runs in either case.
		if (getActivity() != null && !getActivity().isFinishing()) {
		    infoDialog.show();
		}
	    infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	    // The content is set on the dialog's window after show(), replacing its default content.
	    infoDialog.getWindow().setContentView(infoLayout);
	    
	    ImageButton cancelBtn = (ImageButton) infoLayout.findViewById(R.id.btn_off);
	    WebView infoWeb = ( WebView )infoLayout.findViewById(R.id.info_web);
	    WebSettings settings = infoWeb.getSettings();
	    settings.setDefaultTextEncodingName("utf-8");
	    settings.setJavaScriptEnabled(true);
  	  	infoWeb.setBackgroundColor(Color.argb(0, 0, 0, 0));
  	    infoWeb.addJavascriptInterface(new DemoJavaScriptInterface(this),"djsi");
        infoWeb.loadUrl("file:///android_asset/html/sleep_information.html");
        infoWeb.setWebChromeClient(new WebChromeClient());
  	  	cancelBtn.setOnClickListener(new SleepDialogDismissListener( this, infoDialog));
		
	}

	/**
	 * Sleep responses within 500 ms of the last shown one are dropped, so the repeated requests
	 * from initView, onResume and onHiddenChanged do not redraw back to back. Public notifications
	 * are routed by numeric type: one checks for a refresh of today, two store a new date and one
	 * re-requests the current date.
	 */
	@Override
	public void handNotification(INotification notification) {
		if ("RES_GET_SLEEP_STATUS".equals(notification.getName())) {
			if ((System.currentTimeMillis() - lastUpdateTime) > 500) {
				showSleepStatus(notification);
			}

			
		} else if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
			switch (notification.getType()) {
			case 1048625:
				refreshIfToday(notification);
				break;

			case 1048637:
				storeDateValue(notification);
				break;

			case 1048641:
				storeDateValue(notification);
				break;
			case 1048645:
				// Skips the request while currentDate is still empty.
				if (!currentDate.isEmpty()) {
					requestSleepStatus(currentDate);
				}
				break;

			default:
				break;
			}
		}
		
	}

	/**
	 * Inflates the marker and its two labels, then picks the date, preferring the saved dateValue
	 * over the tempDate argument. It requests that date's data and attaches the info click and
	 * marker listeners. Without saved state, the arguments must hold tempDate.
	 */
	@Override
	public void initView(View layout, Bundle savedInstanceState) {
		  markView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_demo, null);
		  markStartText = (TextView) markView.findViewById(R.id.textView1);
		  markEndText = (TextView) markView.findViewById(R.id.textView2);
		  
		if (null != savedInstanceState) {
			currentDate = savedInstanceState.getString("dateValue");	
		} else {
			currentDate = getArguments().getString("tempDate");
		}
		requestSleepStatus(currentDate);	
		infoButton.setOnClickListener(this);
		
		sleepBar.setOnMarkView(new SleepChartDragListener( this));		
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { "RES_GET_SLEEP_STATUS", "RES_PROJECT_PUBLIC" };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			showSleepInfo();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Becoming visible re-requests currentDate, though the 500 ms gate may still drop a quick
	 * answer.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			requestSleepStatus(currentDate);
		}
	}

	/**
	 * Resetting lastUpdateTime lets the next sleep response through the 500 ms gate. The request
	 * is sent only while the fragment is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		lastUpdateTime = 0;
		if (isVisible()) {
			requestSleepStatus(currentDate);
		}
	}

	/**
	 * Saved under dateValue, which initView reads back first.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("dateValue", currentDate);	
	}

	/**
	 * Binds CMD_GET_SLEEP_STATUS to a new SleepStatusHandler; removeNotifications removes it under
	 * the same name.
	 */
	@Override
	public void registNotifications() {
		registNotification("CMD_GET_SLEEP_STATUS", new SleepStatusHandler(
				));
	}

	@Override
	public void removeNotifications() {
		removeNotification("CMD_GET_SLEEP_STATUS");
	}

	public static class DemoJavaScriptInterface
	{
		final DailySleepStatusFragment fragment;

		DemoJavaScriptInterface(DailySleepStatusFragment fragment)
		{
			this.fragment = fragment;
		}

		@JavascriptInterface
		public String getdata(String string)
		{
			String showString;
			// title, content and formula map to their string resources; any other key gets
			// sleep_info_formulaValue, and a null key throws in the switch.
			switch(string ) {
			case "title" :
				showString= fragment.getResources().getString(R.string.sleep_info_title);
				break ;

			case "content" :
				showString= fragment.getResources().getString(R.string.sleep_info_content);
				break ;

			case "formula" :
				showString= fragment.getResources().getString(R.string.sleep_info_formula);
				break ;

			default :
				showString= fragment.getResources().getString(R.string.sleep_info_formulaValue);
				break ;
			}

			return  showString;
		}
	}
}
