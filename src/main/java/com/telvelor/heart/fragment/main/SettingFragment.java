/*
 * Settings screen for a paired Bluetooth wearable. On resume, or when shown again, it reads
 * per-device switches from DeviceSettingStore and the language code from SharedPrefs. It paints
 * each switch and value label and keeps each switch's current state in its view tag. Taps go
 * through onClick, which checks the Bluetooth connection for most rows and then toggles a switch,
 * opens a bottom dialog or starts another activity. A switch change is saved first and then sent
 * as a CMD_PROJECT_PUBLIC notification through sendProjectCommand, while RES_PROJECT_PUBLIC
 * notifications refresh the bind label.
 */
package com.telvelor.heart.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DeviceBindNameAct;
import com.telvelor.heart.activity.common.DeviceInfoAct;
import com.telvelor.heart.activity.common.DrinkListAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.activity.common.PushMessageAct;
import com.telvelor.heart.activity.common.SedentaryAct;
import com.telvelor.heart.activity.setting.AlarmSettingAct;
import com.telvelor.heart.activity.setting.ShockAct;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.BottomPopupDialog;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.LoadingDialog;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONObject;

@ELayout(Layout = R.layout.fragment_setting)
public class SettingFragment extends IWOWNBaseFragment implements View.OnClickListener {

	@EWidget(id = R.id.goBack)
	private ImageView goBack;
	@EWidget(id = R.id.title)
	private TextView title;
	@EWidget(id = R.id.tvRight)
	private TextView tvRight;

	@EWidget(id = R.id.tvBindName)
	private TextView tvBindName;
	@EWidget(id = R.id.tvBind)
	private TextView tvBind;

	@EWidget(id = R.id.bluetoothMsgLayout)
	private RelativeLayout bluetoothMsgLayout;

	@EWidget(id = R.id.alarmLayout)
	private RelativeLayout alarmLayout;

	@EWidget(id = R.id.bluetoothTimeLayout)
	private RelativeLayout bluetoothTimeLayout;

	/**
	 * The switch fields are TextViews. The background image shows the state, and a Boolean tag
	 * holds that same state for onCheckBoxClick to invert.
	 */
	@EWidget(id = R.id.lightCheckBox)
	private TextView lightCheckBox;

	@EWidget(id = R.id.dateFormatLayout)
	private RelativeLayout dateFormatLayout;

	@EWidget(id = R.id.customPushMsgLayout)
	private RelativeLayout customPushMsgLayout;

	@EWidget(id = R.id.jiuZuoLayout)
	private RelativeLayout jiuZuoLayout;

	@EWidget(id = R.id.jiuZuoValueTextView)
	private TextView jiuZuoValueTextView;

	@EWidget(id = R.id.bindLayout)
	private RelativeLayout bindLayout;

	@EWidget(id = R.id.ShockLayout)
	private RelativeLayout ShockLayout;

	@EWidget(id = R.id.hourCheckBox)
	private TextView hourCheckBox;

	@EWidget(id = R.id.versionInfoLayout)
	private RelativeLayout versionInfoLayout;

	@EWidget(id = R.id.fanzhuanCheckBox)
	private TextView fanzhuanCheckBox;
	
	@EWidget(id = R.id.checkSportLayout)
	private RelativeLayout checkSportLayout;
	
	@EWidget(id = R.id.checkSportCheckBox)
	private TextView checkSportCheckBox;
	
	@EWidget(id = R.id.sleepCheckBox)
	private TextView sleepCheckBox;

	@EWidget(id = R.id.yingzhiLayout)
	private RelativeLayout yingzhiLayout;

	@EWidget(id = R.id.heibaiqiehuanLayout)
	private RelativeLayout heibaiqiehuanLayout;
	
	@EWidget(id = R.id.zhongyingqiehuanlayout)
	private RelativeLayout zhongyingqiehuanlayout;

	@EWidget(id = R.id.unitValueTextView)
	TextView unitValueTextView;

	@EWidget(id = R.id.changeLanguageTextView)
	TextView changeLanguageTextView;

	@EWidget(id = R.id.dateFormatTextView)
	TextView dateFormatTextView;

	@EWidget(id = R.id.changeColorTextView)
	TextView changeColorTextView;

	@EWidget(id = R.id.lightLayout)
	private RelativeLayout lightLayout;

	/**
	 * Each bottom dialog is built on its first open and then kept, so later opens reuse the same
	 * window and only rebind the row listeners and texts.
	 */
	BottomPopupDialog yingzhiDialog;

	BottomPopupDialog screenDialog;

	BottomPopupDialog languageDialog;

	BottomPopupDialog dateFormatDialog;

	/**
	 * One LoadingDialog serves both the rebind and time-sync prompts. Each prompt replaces its
	 * message and confirm listener, so a confirm tap runs whatever the most recent prompt set.
	 */
	LoadingDialog loadingDialog;

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		// Every switch and row shares this fragment's onClick, which dispatches on the view id.
		lightCheckBox.setOnClickListener(this);
		fanzhuanCheckBox.setOnClickListener(this);
		checkSportCheckBox.setOnClickListener(this);
		sleepCheckBox.setOnClickListener(this);
		yingzhiLayout.setOnClickListener(this);
		heibaiqiehuanLayout.setOnClickListener(this);
		zhongyingqiehuanlayout.setOnClickListener(this);
		hourCheckBox.setOnClickListener(this);
		alarmLayout.setOnClickListener(this);
		jiuZuoLayout.setOnClickListener(this);
		customPushMsgLayout.setOnClickListener(this);
		bindLayout.setOnClickListener(this);
		bluetoothTimeLayout.setOnClickListener(this);
		bluetoothMsgLayout.setOnClickListener(this);
		versionInfoLayout.setOnClickListener(this);
		goBack.setOnClickListener(this);
		ShockLayout.setOnClickListener(this);

		title.setText(R.string.tv_setting);
		tvRight.setVisibility(View.GONE);

		// Row visibility comes from the model read once here; refreshSettings does not recompute
		// it on resume or when the fragment is shown again.
		updateDeviceVisibility(StringUtils.getDeviceModel());
		dateFormatLayout.setOnClickListener(this);
		
		// The check-sport row is shown only under a Chinese locale, but refreshSettings still
		// paints and tags its switch in every locale.
		if(StringUtils.isChineseLocale()) {
			checkSportLayout.setVisibility(View.VISIBLE);
		} else {
			checkSportLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public String[] listNotificationInterests() {
		// Only notifications named RES_PROJECT_PUBLIC are delivered to handNotification, which
		// still checks the name before switching on the type.
		return new String[] { "RES_PROJECT_PUBLIC" };
	}

	@Override
	public void handNotification(INotification notification) {
		if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
			switch (notification.getType()) {
			// Either of these two types refreshes the bind label from the current connection state
			// and then sends a broadcast intent; all other types are ignored.
			case 1048599:
			case 1048626:
				updateBindName();

				// 发送时间广播
				Intent intent = new Intent();
				intent.setAction("com.hinteen.time.broadcast");
				getActivity().sendBroadcast(intent);
				break;
			}
		}
	}

	@Override
	public void handleException(SoftException e) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// A fragment that is shown again after being hidden gets no onResume, so the settings
			// are re-read here instead.
			refreshSettings();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshSettings also sets the Boolean tags that onCheckBoxClick unboxes, so it must run
		// before the first switch tap.
		refreshSettings();
	}

	@Override
	public void registNotifications() {

	}

	@Override
	public void removeNotifications() {

	}

	/**
	 * 根据机型判断有些布局是否显示
	 */
	private void updateDeviceVisibility(String model) {
		// Each list names the models that show one row. For example, I6HR is in every list except
		// isHeibaiqiehuanList and isLightList, so only those two rows are hidden for it. I5+5 is
		// only in isYingZhiList and isLightList.
		List<String> isPushList = new ArrayList<String>();
		isPushList.add("I7S");
		isPushList.add("I7S2");
		isPushList.add("I6HR");
		isPushList.add("I6BO");
		isPushList.add("Z100");
		isPushList.add("I6H9");
		isPushList.add("I6NH");
		isPushList.add("V6");
		isPushList.add("I5H");

		List<String> isYingZhiList = new ArrayList<String>();
		isYingZhiList.add("I7S");
		isYingZhiList.add("I7S2");
		isYingZhiList.add("I6HR");
		isYingZhiList.add("Z100");
		isYingZhiList.add("I6BO");
		isYingZhiList.add("I6H9");
		isYingZhiList.add("I6NH");
		isYingZhiList.add("I5+5");
		isYingZhiList.add("I5H");

		List<String> isHeibaiqiehuanList = new ArrayList<String>();
		isHeibaiqiehuanList.add("I7S");
		isHeibaiqiehuanList.add("I7S2");

		List<String> isLightList = new ArrayList<String>();
		isLightList.add("I5+5");

		List<String> isShockList = new ArrayList<String>();
		isShockList.add("I6HR");
		isShockList.add("Z100");
		isShockList.add("I6BO");
		isShockList.add("I6H9");
		isShockList.add("I6NH");
		isShockList.add("I5H");

		List<String> isLanguageList = new ArrayList<String>();
		isLanguageList.add("I7S");
		isLanguageList.add("I7S2");
		isLanguageList.add("I6HR");
		isLanguageList.add("Z100");
		isLanguageList.add("I6BO");
		isLanguageList.add("I6H9");
		isLanguageList.add("I6NH");
		isLanguageList.add("V6");

		List<String> isHour = new ArrayList<String>();
		isHour.add("I6HR");
		isHour.add("I6H9");
		isHour.add("I6NH");
		isHour.add("I5H");

		// A model that matches no list hides all seven rows. Rows not handled here, such as alarm,
		// jiuZuo, bind, time, message and version, keep the visibility the layout gives them.
		customPushMsgLayout.setVisibility(isModelSupported(isPushList, model) ? View.VISIBLE
				: View.GONE);
		yingzhiLayout.setVisibility(isModelSupported(isYingZhiList, model) ? View.VISIBLE
						: View.GONE);
		heibaiqiehuanLayout.setVisibility(isModelSupported(isHeibaiqiehuanList, model) ? View.VISIBLE
						: View.GONE);
		lightLayout.setVisibility(isModelSupported(isLightList, model) ? View.VISIBLE
						: View.GONE);
		ShockLayout.setVisibility(isModelSupported(isShockList, model) ? View.VISIBLE
				: View.GONE);
		zhongyingqiehuanlayout.setVisibility(isModelSupported(isLanguageList, model) ? View.VISIBLE
						: View.GONE);
		// The date-format row follows the isHour list rather than a list of its own.
		dateFormatLayout.setVisibility(isModelSupported(isHour, model) ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 根据不通的机型来判断显示的相对应的
	 */
	boolean isModelSupported(List<String> list, String model) {
		/** 型号中含有I5H的统一按I5H处理 */
		if (model.contains("I5H")) {
			// Any model whose text contains I5H is looked up as plain I5H; for example, a model
			// I5H2 counts as supported wherever I5H is listed. model must be non-null, because
			// contains is called on it.
			return list.contains("I5H") ? true : false;
		}
		// All other models need an exact, case-sensitive match against a list entry.
		return list.contains(model) ? true : false;
	}
	
	/**
	 * 保存所选语言并更新选项文字的颜色
	 */
	final void setLanguageColors(int languageCode, TextView tv, TextView tv2, TextView tv3, TextView tv4, TextView tv5) {
		// The code is saved before any colour changes, and it is saved even when it matches no
		// case. So just opening the language dialog stores the code the dialog was opened with,
		// for example 0 on a non-Chinese locale with nothing stored yet.
		SharedPrefs.putInt(ZeronerMyApplication.getInstance(), "target_language", languageCode);
        // For a known code, exactly one row turns red: 0 marks tv2, 1 marks tv, 2 marks tv4, 12
        // marks tv5 and 255 marks tv3. Any other code leaves every colour as it was.
        switch(languageCode) {
        case 0:
            	tv.setTextColor(getResources().getColor(R.color.blue_font));
            	tv2.setTextColor(getResources().getColor(R.color.red));
            	tv3.setTextColor(getResources().getColor(R.color.blue_font));
            	tv4.setTextColor(getResources().getColor(R.color.blue_font));
            	tv5.setTextColor(getResources().getColor(R.color.blue_font));
        break;	
        	case 1:
            	tv.setTextColor(getResources().getColor(R.color.red));
            	tv2.setTextColor(getResources().getColor(R.color.blue_font));
            	tv3.setTextColor(getResources().getColor(R.color.blue_font));
            	tv4.setTextColor(getResources().getColor(R.color.blue_font));
            	tv5.setTextColor(getResources().getColor(R.color.blue_font));
        break;
            case 2:
            	tv.setTextColor(getResources().getColor(R.color.blue_font));
            	tv2.setTextColor(getResources().getColor(R.color.blue_font));
            	tv3.setTextColor(getResources().getColor(R.color.blue_font));
            	tv4.setTextColor(getResources().getColor(R.color.red));
            	tv5.setTextColor(getResources().getColor(R.color.blue_font));
        break;
        	case 12:
        		tv.setTextColor(getResources().getColor(R.color.blue_font));
            	tv2.setTextColor(getResources().getColor(R.color.blue_font));
            	tv3.setTextColor(getResources().getColor(R.color.blue_font));
            	tv4.setTextColor(getResources().getColor(R.color.blue_font));
            	tv5.setTextColor(getResources().getColor(R.color.red));
        break;
            case 255:
            	tv.setTextColor(getResources().getColor(R.color.blue_font));
            	tv2.setTextColor(getResources().getColor(R.color.blue_font));
            	tv3.setTextColor(getResources().getColor(R.color.red));
            	tv4.setTextColor(getResources().getColor(R.color.blue_font));
            	tv5.setTextColor(getResources().getColor(R.color.blue_font));
        break;
        default:
        	break;
		}
       // The command is sent with true for every code, always after the save.
       sendProjectCommand(1048581, true);
	}

	private void onCheckBoxClick(View view) {
		Session session = ZeronerMyApplication.getInstance().getSession();
		// The tag holds the state shown before this tap. It is set by refreshSettings or by the
		// previous pass through this method, so it must exist before the first tap.
		Boolean bool = (Boolean) view.getTag();
		Log.d("isChecked", "checkBoxClick: " + bool);
		switch (view.getId()) {
		case R.id.hourCheckBox:
			// Each case saves the inverted state under its own key for the current Bluetooth
			// device id. It then reads the value back to choose the switch image and sends command
			// 1048581 with the new state.
			DeviceSettingStore.putBoolean(getActivity(),
					session.getBluetoothDeviceId(),
					"target_hour", !bool);
			if (DeviceSettingStore.getBoolean(getActivity(),
					session.getBluetoothDeviceId(),
					"target_hour")) {
				hourCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
			} else {
				hourCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
			}
			sendProjectCommand(1048581, !bool);
			break;
		case R.id.sleepCheckBox:
			DeviceSettingStore.putBoolean(getActivity(),
					session.getBluetoothDeviceId(),
					"target_sleep", !bool);
			// The sleep switch is read back with a default of true, the same default
			// refreshSettings uses for it.
			if (DeviceSettingStore.getBooleanOrDefault(getActivity(),
					session.getBluetoothDeviceId(),
					"target_sleep",true)) {
				sleepCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
			} else {
				sleepCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
			}
			sendProjectCommand(1048581, !bool);
			break;
		case R.id.fanzhuanCheckBox:
			DeviceSettingStore.putBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_gesture",
					!bool);
			if (DeviceSettingStore.getBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_gesture")) {
				fanzhuanCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
			} else {
				fanzhuanCheckBox
						.setBackgroundResource(R.drawable.ic_switch_off);
			}
			sendProjectCommand(1048581, !bool);
			break;
		case R.id.checkSportCheckBox:
			DeviceSettingStore.putBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_check_sport",
					!bool);
			if (DeviceSettingStore.getBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_check_sport")) {
				checkSportCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
			} else {
				checkSportCheckBox
						.setBackgroundResource(R.drawable.ic_switch_off);
			}
			sendProjectCommand(1048581, !bool);
			break;
		case R.id.lightCheckBox:
			DeviceSettingStore.putBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_light",
					!bool);
			if (DeviceSettingStore.getBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_light")) {
				lightCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
			} else {
				lightCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
			}
			sendProjectCommand(1048581, !bool);
			break;
		}
		// The tag is flipped for the next tap. For example, a tag of true saves false, shows
		// ic_switch_off, sends false and leaves the tag false.
		view.setTag(bool ? false : true);
	}

	/**
	 * 打开久坐提醒设置
	 */
	private void openSedentary() {
		Intent intent = new Intent(getActivity(), SedentaryAct.class);
		startActivity(intent);
	}

	/**
	 * 闹钟设置
	 */
	private void openAlarmSetting() {
		changeView(AlarmSettingAct.class);
	}

	/**
	 * 刷新各项设置的显示
	 */
	private void refreshSettings() {
		Session session = ZeronerMyApplication.getInstance().getSession();

		// When connected, every refresh posts a CMD_PROJECT_PUBLIC notification of type 1048618
		// with no payload; nothing is posted while disconnected.
		if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
			sendNotification(new Notification("CMD_PROJECT_PUBLIC",
					mediatorName, 1048618,
					null));
		}

		updateBindName();

		tvBind.setText(StringUtils.defaultIfEmpty(session.getBluetoothDeviceName(),
				getResources().getString(R.string.not_deivice_name)));
		tvBind.setVisibility(View.VISIBLE);

		// The jiuZuo label reads open only when isJiuZuoAlarmOn finds a matching entry for the
		// current device.
		if (!isJiuZuoAlarmOn()) {
			jiuZuoValueTextView.setText(R.string.close);
		} else {
			jiuZuoValueTextView.setText(R.string.open);
		}

		// 各个选项设置
		boolean isOpenLight = DeviceSettingStore
				.getBoolean(getActivity(), session.getBluetoothDeviceId(),
						"target_light");
		// Each switch is painted and tagged from the same stored value, which onCheckBoxClick
		// later inverts. target_check_sport and target_sleep default to true; the other switches
		// use the default of getBoolean.
		if (isOpenLight) {
			lightCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
		} else {
			lightCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
		}
		lightCheckBox.setTag(isOpenLight);

		boolean isOpenFanzhuan = DeviceSettingStore.getBoolean(getActivity(),
				session.getBluetoothDeviceId(), "target_gesture");
		if (isOpenFanzhuan) {
			fanzhuanCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
		} else {
			fanzhuanCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
		}
		fanzhuanCheckBox.setTag(isOpenFanzhuan);
		
		
		boolean isOpensport = DeviceSettingStore.getBooleanOrDefault(getActivity(),
				session.getBluetoothDeviceId(), "target_check_sport",true);
		if (isOpensport) {
			checkSportCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
		} else {
			checkSportCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
		}
		checkSportCheckBox.setTag(isOpensport);
		
		boolean isOpenSleep = DeviceSettingStore.getBooleanOrDefault(getActivity(),
				session.getBluetoothDeviceId(), "target_sleep",true);
		if (isOpenSleep) {
			sleepCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
		} else {
			sleepCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
		}
		sleepCheckBox.setTag(isOpenSleep);

		/** 单位显示 */
		unitValueTextView.setText(R.string.chinese_unit);
		// The unit and screen labels also keep a Boolean tag. It is true only when the stored key
		// is true, which is when english_unit or white_screen is shown.
		if (DeviceSettingStore.getBoolean(getActivity(),
				session.getBluetoothDeviceId(), "target_yingzhi")) {
			unitValueTextView.setText(R.string.english_unit);
			unitValueTextView.setTag(true);
		} else {
			unitValueTextView.setTag(false);
		}

		changeColorTextView.setText(R.string.blcak_screen);
		if (DeviceSettingStore.getBoolean(getActivity(),
				session.getBluetoothDeviceId(), "target_colorscreen")) {
			changeColorTextView.setText(R.string.white_screen);
			changeColorTextView.setTag(true);		
		} else {
			changeColorTextView.setTag(false);
		}

		int language, Constantlanguage;
		language = Constantlanguage = SharedPrefs.getInt(
				ZeronerMyApplication.getInstance(), "target_language", 255);
		
		// 非中文系统且当前没设置时，默认英语
		if (!StringUtils.isChineseLocale() && Constantlanguage == 255) {
			// The remap only changes what is displayed; the stored value stays 255. On a Chinese
			// locale, 255 shows simplestyle. A code outside the five cases leaves the label's
			// previous text in place.
			language = 0;
		}
		switch (language) {
		case 0:
			changeLanguageTextView.setText(getResources().getString(R.string.Language_english));
			break;
		case 1:
			changeLanguageTextView.setText(getResources().getString(R.string.Language_chinese));
			break;
		case 2:
			changeLanguageTextView.setText(getResources().getString(R.string.language_italian));
			break;
		case 12:
			changeLanguageTextView.setText(getResources().getString(R.string.Language_poland));
			break;
		case 255:
			changeLanguageTextView.setText(getResources().getString(R.string.simplestyle));
			break;
		}

		boolean isOpenHour = DeviceSettingStore.getBoolean(getActivity(),
				session.getBluetoothDeviceId(), "target_hour");
		if (isOpenHour) {
			hourCheckBox.setBackgroundResource(R.drawable.ic_switch_on);
		} else {
			hourCheckBox.setBackgroundResource(R.drawable.ic_switch_off);
		}
		hourCheckBox.setTag(isOpenHour);

		// TARGET_FORMAT defaults to true, which shows DD_MM. The tag is the inverse of the stored
		// value, so it is true only when MM_DD is shown.
		if (DeviceSettingStore.getBooleanOrDefault(getActivity(),
				session.getBluetoothDeviceId(), "TARGET_FORMAT",true)) {
			dateFormatTextView.setText(getString(R.string.DD_MM));
			dateFormatTextView.setTag(false);
		} else {
			dateFormatTextView.setText(getString(R.string.MM_DD));
			dateFormatTextView.setTag(true);
		}
	}

	/**
	 * 久坐提醒是否开启，根据当前设备保存的每周提醒日判断
	 * 
	 * @return 返回true,表示久坐提醒开启了，否则没开启
	 */
	private boolean isJiuZuoAlarmOn() {
		// The jiuZuo data comes from SharedPrefs, not DeviceSettingStore, as one JSON object. Its
		// entry for the current Bluetooth device id is parsed again as a JSON object.
		String alarm_json = SharedPrefs.getString(getActivity(),
				"param_jiuzuo_json", "");
		if (StringUtils.isEmpty(alarm_json))
			return false;
		try {
			if (!StringUtils.isEmpty(alarm_json)) {
				JSONObject json_alarm = new JSONObject(alarm_json);
				if (json_alarm == null) {
					return false;
				}

				// If the device id has no entry, optString yields no text and the method returns
				// false.
				String jsonStr = json_alarm.optString(ZeronerMyApplication.getInstance()
						.getSession().getBluetoothDeviceId());
				if (StringUtils.isEmpty(jsonStr)) {
					return false;
				}
				JSONObject json_alarm_new = new JSONObject(jsonStr);
				// A missing alerm_week_day reads as 0. The result is true only when
				// StringUtils.hasFlag(7, weekDay) holds.
				int weekDay = json_alarm_new.optInt("alerm_week_day");
				if (StringUtils.hasFlag(7, weekDay)) {
					return true;
				}
			}
		} catch (Exception e) {
			// Malformed JSON at either level ends here and is reported as off.
			e.printStackTrace();
			return false;
		}
		return false;
	}

	private void updateBindName() {
		// The label reflects connection state only: it is one of two fixed strings and never
		// includes the device name.
		if (ZeronerMyApplication.getInstance().getDeviceState().isConnect()) {
			tvBindName.setText(R.string.already_bind_connect);
		} else {
			tvBindName.setText(R.string.already_bind_not_connect);
		}
	}

	/**
	 * 绑定弹出提醒框
	 */
	private void showAlignBindDialog() {
		// The dialog is created once with the current activity and then reused. When the activity
		// is gone or finishing, showing is skipped, but the message and listener are still
		// replaced.
		if (loadingDialog == null && getActivity() != null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setMessage(getResources().getString(R.string.is_aglin_bind_device));
		// The confirm tap is handed to DisconnectClickListener, which receives this fragment.
		loadingDialog.setOnConfirmListener(new DisconnectClickListener(SettingFragment.this));
		if (getActivity() != null && !getActivity().isFinishing())
			loadingDialog.show();

	}

	/**
	 * 时钟同步弹出提醒框
	 */
	private void showTimeSyncDialog() {
		if (loadingDialog == null && getActivity() != null) {
			loadingDialog = new LoadingDialog(getActivity());
		}

		loadingDialog.setMessage(getResources().getString(
				R.string.is_asyc_bluetooth_device_and_mobile_time));
		// This replaces any confirm action left on the shared dialog by the rebind prompt.
		loadingDialog
				.setOnConfirmListener(new PublicCommandClickListener(SettingFragment.this));
		if (getActivity() != null && !getActivity().isFinishing())
			loadingDialog.show();

	}

	// 发送指令命令
	void sendProjectCommand(int commandKey, boolean isTruncation) {
		// Every device command goes out under the CMD_PROJECT_PUBLIC name, tagged with this
		// fragment's mediatorName. commandKey and the boxed Boolean are passed as the
		// notification's last two arguments.
		sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName,
				commandKey, isTruncation));
	}

	/**
	 * 更新选择项的颜色
	 */
	final void updateOptionColors(Session session, TextView one, TextView two,
			int optionGroup) {

		// one starts in blue_font and two in buttom_dialog_text_color; the two colours swap when
		// the group's stored value is true. Callers pass the dialog's second row as one. So with
		// target_yingzhi true, the english_unit row ends in buttom_dialog_text_color and the
		// chinese_unit row in blue_font.
		one.setTextColor(getResources().getColor(R.color.blue_font));
		two.setTextColor(getResources().getColor(R.color.buttom_dialog_text_color));
		boolean compareBoolean = false;
		// Group 1 reads target_yingzhi, 2 reads target_colorscreen and 3 compares the language
		// code. Any other group leaves compareBoolean false.
		switch (optionGroup) {
		case 1:
			compareBoolean = DeviceSettingStore.getBoolean(getActivity(),
					session.getBluetoothDeviceId(), "target_yingzhi");
			break;

		case 2:
			compareBoolean = DeviceSettingStore.getBoolean(getActivity(),
					session.getBluetoothDeviceId(),
					"target_colorscreen");
			break;

		case 3:
			// Language is stored as an int code by the language dialog; English (0) is the second
			// option, like imperial units and the white screen.
			compareBoolean = SharedPrefs.getInt(getActivity(), "target_language", 255) == 0;
			break;
		}
		// Every call also sends command 1048581 carrying compareBoolean, so just opening the
		// yingzhi or screen dialog sends the stored value again.
		if (compareBoolean) {
			one.setTextColor(getResources().getColor(R.color.buttom_dialog_text_color));
			two.setTextColor(getResources().getColor(R.color.blue_font));
			sendProjectCommand(1048581, true);
		} else {
			sendProjectCommand(1048581, false);
		}
	}

	private void showYingzhiDialog() {
		if (yingzhiDialog == null) {
			yingzhiDialog = new BottomPopupDialog(getActivity(),
					R.layout.ui_ios_dialog);
		}
		final Session session = ZeronerMyApplication.getInstance().getSession();
		Window window = yingzhiDialog.getWindow();
		// make_photo and chosen_photo serve as the two option rows of the shared ui_ios_dialog
		// layout. Their listeners are rebuilt on each open with the current session.
		final TextView one = (TextView) window.findViewById(R.id.make_photo);
		final TextView two = (TextView) window.findViewById(R.id.chosen_photo);
		// Both listeners receive both rows, in the same order, so either tap can recolour the
		// pair.
		one.setOnClickListener(new ChineseUnitClickListener(
				SettingFragment.this, session, two, one));
		one.setText(R.string.chinese_unit);
		two.setOnClickListener(new EnglishUnitClickListener(
				SettingFragment.this, session, two, one));
		two.setText(R.string.english_unit);
		final TextView cancelTextView = (TextView) window
				.findViewById(R.id.cancel);
		updateOptionColors(session, two, one, 1);
		cancelTextView.setTextColor(getResources().getColor(R.color.blue_font));

		showBottomDialog(yingzhiDialog);
	}

	private void showDateFormatDialog() {
		if (dateFormatDialog == null) {
			dateFormatDialog = new BottomPopupDialog(getActivity(),
					R.layout.ui_ios_dialog);
		}
		final Session session = ZeronerMyApplication.getInstance().getSession();
		Window window = dateFormatDialog.getWindow();
		final TextView one = (TextView) window.findViewById(R.id.make_photo);
		final TextView two = (TextView) window.findViewById(R.id.chosen_photo);
		// Unlike the yingzhi and screen dialogs, this one sets no colours from the stored format
		// and sends nothing when it opens. Its listeners receive only the fragment and the
		// session.
		one.setOnClickListener(new MonthDayFormatClickListener(
				SettingFragment.this, session));
		one.setText(getString(R.string.MM_DD));
		two.setOnClickListener(new DayMonthFormatClickListener(
				SettingFragment.this, session));
		two.setText(getString(R.string.DD_MM));
		final TextView cancelTextView = (TextView) window
				.findViewById(R.id.cancel);
		cancelTextView.setTextColor(getResources().getColor(R.color.blue_font));

		showBottomDialog(dateFormatDialog);
	}

	private void showScreenDialog() {
		if (screenDialog == null) {
			screenDialog = new BottomPopupDialog(getActivity(),
					R.layout.ui_ios_dialog);
		}
		final Session session = ZeronerMyApplication.getInstance().getSession();
		Window window = screenDialog.getWindow();
		final TextView one = (TextView) window.findViewById(R.id.make_photo);
		final TextView two = (TextView) window.findViewById(R.id.chosen_photo);
		one.setOnClickListener(new BlackScreenClickListener(
				SettingFragment.this, session, two, one));
		one.setText(R.string.blcak_screen);
		two.setOnClickListener(new WhiteScreenClickListener(
				SettingFragment.this, session, two, one));
		two.setText(R.string.white_screen);
		final TextView cancelTextView = (TextView) window
				.findViewById(R.id.cancel);
		// Group 2 colours the rows from target_colorscreen and sends command 1048581 with that
		// stored value.
		updateOptionColors(session, two, one, 2);
		cancelTextView.setTextColor(getResources().getColor(R.color.blue_font));
		showBottomDialog(screenDialog);
	}

	/*
	 * 切换语言
	 */
	private void showLanguageDialog() {
		int language;
		if (languageDialog == null) {
			languageDialog = new BottomPopupDialog(getActivity(),
					R.layout.ui_ios_dialog);
		}
		Window window = languageDialog.getWindow();
		final TextView chineseLanguageTextView = (TextView) window.findViewById(R.id.make_photo);
		final TextView viewLanguageTextView = (TextView) window.findViewById(R.id.view_line_buttom);
		final TextView languageEnglishTextView = (TextView) window.findViewById(R.id.chosen_photo);
		final TextView simpleStyleTextView = (TextView) window.findViewById(R.id.simpleStyle);
		final TextView simpleStyleViewLanguageTextView = (TextView) window.findViewById(R.id.line_simple);
		final TextView ItalianLanguageTextView = (TextView) window.findViewById(R.id.italian_line);
		final TextView ItalianEnglishTextView = (TextView) window.findViewById(R.id.italian_text);
		final TextView polandLanguageTextView = (TextView) window.findViewById(R.id.line_poland);
		final TextView polandEnglishTextView = (TextView) window.findViewById(R.id.poland_text);

		ItalianLanguageTextView.setVisibility(View.VISIBLE);
		ItalianEnglishTextView.setVisibility(View.VISIBLE);
		ItalianEnglishTextView.setText(getString(R.string.language_italian));
		// Both branches hide the Italian rows, which overrides the VISIBLE calls above. A Chinese
		// locale shows simple style in place of Chinese, any other locale does the reverse, and
		// Poland shows in both.
		if (StringUtils.isChineseLocale()) {
			ItalianLanguageTextView.setVisibility(View.GONE);
			ItalianEnglishTextView.setVisibility(View.GONE);
			simpleStyleTextView.setVisibility(View.VISIBLE);
			simpleStyleViewLanguageTextView.setVisibility(View.VISIBLE);
			chineseLanguageTextView.setVisibility(View.GONE);
			viewLanguageTextView.setVisibility(View.GONE);
			polandLanguageTextView.setVisibility(View.VISIBLE);
			polandEnglishTextView.setVisibility(View.VISIBLE);
		} else {
			ItalianLanguageTextView.setVisibility(View.GONE);
			ItalianEnglishTextView.setVisibility(View.GONE);
			simpleStyleTextView.setVisibility(View.GONE);
			simpleStyleViewLanguageTextView.setVisibility(View.GONE);
			chineseLanguageTextView.setVisibility(View.VISIBLE);
			viewLanguageTextView.setVisibility(View.VISIBLE);
			polandLanguageTextView.setVisibility(View.VISIBLE);
			polandEnglishTextView.setVisibility(View.VISIBLE);
		}

		// Each of the five listeners receives all five rows, in the same order setLanguageColors
		// takes them, so a tap can recolour the whole set.
		simpleStyleTextView.setOnClickListener(new SimpleStyleClickListener(
				SettingFragment.this, chineseLanguageTextView, languageEnglishTextView, simpleStyleTextView, ItalianEnglishTextView, polandEnglishTextView));
		simpleStyleTextView.setText(
				R.string.simplestyle);

		chineseLanguageTextView
				.setOnClickListener(new ChineseLanguageClickListener(
						SettingFragment.this, chineseLanguageTextView, languageEnglishTextView, simpleStyleTextView,ItalianEnglishTextView, polandEnglishTextView));
		chineseLanguageTextView.setText(
				R.string.Language_chinese);

		languageEnglishTextView
				.setOnClickListener(new LanguageEnglishClickListener(
						SettingFragment.this, chineseLanguageTextView, languageEnglishTextView, simpleStyleTextView, ItalianEnglishTextView, polandEnglishTextView));
		polandEnglishTextView.setText(R.string.Language_poland);
		polandEnglishTextView.setOnClickListener(new LanguagePolandClickListener(SettingFragment.this, chineseLanguageTextView, languageEnglishTextView, simpleStyleTextView,ItalianEnglishTextView, polandEnglishTextView));

		ItalianEnglishTextView
				.setOnClickListener(new LanguageItalianClickListener(
						SettingFragment.this, chineseLanguageTextView, languageEnglishTextView, simpleStyleTextView,
						ItalianEnglishTextView, polandEnglishTextView));

		// The dialog is coloured from the stored code, defaulting to 255 (English on a non-Chinese
		// system, as the row). Opening it also saves that code and sends the language command.
		language = SharedPrefs.getInt(
				ZeronerMyApplication.getInstance(),
				"target_language",
				255);
		if (!StringUtils.isChineseLocale() && language == 255) {
			language = 0;
		}
		setLanguageColors(language, chineseLanguageTextView, languageEnglishTextView, simpleStyleTextView, ItalianEnglishTextView, polandEnglishTextView);
		languageEnglishTextView.setText(
				R.string.Language_english);

		final TextView cancelTextView = (TextView) window.findViewById(R.id.cancel);
		cancelTextView.setTextColor(getResources().getColor(R.color.blue_font));

		showBottomDialog(languageDialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			// goBack finishes the host activity, not just this fragment.
			getActivity().finish();
			break;

		case R.id.tvRight:
			showAlignBindDialog();
			break;

		case R.id.jiuZuoLayout:// 久坐提醒
			// Rows that work with the device return early with a toast while Bluetooth is
			// disconnected. tvRight, bluetoothMsgLayout, dateFormatLayout and versionInfoLayout
			// skip that check.
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			openSedentary();
			break;

		case R.id.bindLayout:// 绑定设备
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			changeView(DeviceBindNameAct.class);
			break;

		case R.id.alarmLayout:// 闹钟设置
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			openAlarmSetting();
			break;

		case R.id.bluetoothTimeLayout:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			showTimeSyncDialog();
			break;

		case R.id.ShockLayout:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			changeView(ShockAct.class);
			break;

		case R.id.bluetoothMsgLayout:
			changeView(PushMessageAct.class);
			break;

		case R.id.customPushMsgLayout:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			changeView(DrinkListAct.class);
			break;

		// The five switches share one connection check; onCheckBoxClick then picks the stored key
		// by view id.
		case R.id.hourCheckBox:
		case R.id.sleepCheckBox:
		case R.id.fanzhuanCheckBox:
		case R.id.checkSportCheckBox:
		case R.id.lightCheckBox:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			onCheckBoxClick(v);
			break;

		case R.id.yingzhiLayout:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			showYingzhiDialog();
			break;

		case R.id.heibaiqiehuanLayout:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			showScreenDialog();
			break;
			
		case R.id.zhongyingqiehuanlayout:
			if (!isBluetoothConnected()) {
				showToast(R.string.try_aglin_connect_device);
				return;
			}
			showLanguageDialog();
			break;
			
		case R.id.dateFormatLayout:
			// The date-format dialog opens even while disconnected, unlike the other dialogs.
			showDateFormatDialog();
			break;
			
		case R.id.versionInfoLayout:
			changeView(DeviceInfoAct.class);
			break;
		}

	}
}
