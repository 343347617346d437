/*
 * Reads the stored reminder for the current Bluetooth device id from param_jiuzuo_json, where each
 * device id maps to the reminder's JSON held as a string. It uses that reminder to fill the
 * switch, the two times and the day text. The time views open pickers whose listeners hold this
 * activity. The day view opens DataPickerAct, and the chosen days return through handNotification
 * while pickingDays is set. onSettingClick merges the new reminder into the stored map and sends
 * it as command 1048611.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.telvelor.heart.R;
import com.telvelor.heart.model.AlarmModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sit-too-long reminder of the bound band: on or off, from and to, repeat days. Saved in
 * param_jiuzuo_json under the device id (bit 7 of alerm_week_day is on) and sent to the band.
 */
@ELayout(Layout = R.layout.activity_sedentary)
public class SedentaryAct extends IWOWNBaseAct implements View.OnClickListener {
    @EWidget(id = R.id.goBack)
    ImageView backButton;
    @EWidget(id = R.id.checkBox)
    CheckBox switchBox;
    @EWidget(id = R.id.tvStartTime)
    TextView startTimeView;
    @EWidget(id = R.id.tvEndTime)
    TextView endTimeView;
    @EWidget(id = R.id.tvWeek)
    TextView weekView;
    @EWidget(id = R.id.btnSave)
    Button btnSave;

    /**
     * These defaults give 9:00 to 18:00 when nothing is stored; the optInt calls for the hours
     * fall back to them.
     */
    int startHour = 9, startMinute, endHour = 18, endMinute;
    /** true for a 24-hour clock, as the band shows it */
    boolean timeFormat;
    private ArrayList<AlarmModel> days;
    private boolean pickingDays;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        // Read per device with a default of false, so a device never set shows the 12-hour clock.
        timeFormat = DeviceSettingStore.getBoolean(this, deviceId, "target_hour", false);
        JSONObject saved = stored(deviceId);
        // optInt gives 0 when the key is absent, so a new device starts switched off with a week
        // value of 0.
        int week = saved.optInt("alerm_week_day");
        startHour = saved.optInt("start_hour", startHour);
        startMinute = saved.optInt("start_minute");
        endHour = saved.optInt("end_hour", endHour);
        endMinute = saved.optInt("end_minute");
        // 0x80 is the on flag; the full value, flag included, is then passed to weekDays.
        switchBox.setChecked((week & 0x80) != 0);
        days = DataPickerAct.weekDays(this, week);
        weekView.setText(DataPickerAct.weekText(days));
        // Times are passed as minutes since midnight, e.g. 9:30 becomes 9 * 60 + 30 = 570.
        startTimeView.setText(DateUtil.formatMinutes(startHour * 60 + startMinute, timeFormat));
        endTimeView.setText(DateUtil.formatMinutes(endHour * 60 + endMinute, timeFormat));
        backButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        btnSave.setOnClickListener(new SedentaryClickListener(this));
    }

    /** The whole param_jiuzuo_json object, keyed by device id. */
    private JSONObject allStored() {
        // A missing preference reads as "{}" and corrupt JSON falls back to an empty object, so
        // this never throws.
        try {
            return new JSONObject(SharedPrefs.getString(this, "param_jiuzuo_json", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private JSONObject stored(String deviceId) {
        try {
            // Each entry is a JSON string rather than a nested object, so it is parsed a second
            // time. An unknown device yields an empty object and therefore the defaults.
            return new JSONObject(allStored().optString(deviceId, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            case R.id.tvStartTime:
                TimePickerDialog.newInstance(new SedentaryStartTimeListener(this), startHour, startMinute, timeFormat)
                        .show(getSupportFragmentManager(), "start");
                break;
            case R.id.tvEndTime:
                TimePickerDialog.newInstance(new SedentaryEndTimeListener(this), endHour, endMinute, timeFormat)
                        .show(getSupportFragmentManager(), "end");
                break;
            case R.id.tvWeek:
                // Set so that handNotification accepts only the answer to this request.
                pickingDays = true;
                startActivity(new Intent(this, DataPickerAct.class).putExtra("key", DataPickerAct.DataType.WEEK_DAY)
                        .putExtra("dataList", days));
                break;
        }
    }

    /** Saves the reminder for the bound band and sends it. */
    void onSettingClick() {
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        JSONObject reminder = new JSONObject();
        try {
            // The day mask is ORed with 0x80 when the switch is on, e.g. a mask of 0x1F with the
            // switch on is stored as 0x9F (159).
            reminder.put("alerm_week_day", DataPickerAct.weekMask(days) | (switchBox.isChecked() ? 0x80 : 0));
            reminder.put("start_hour", startHour).put("start_minute", startMinute);
            reminder.put("end_hour", endHour).put("end_minute", endMinute);
            // The whole map is read fresh and only this device's entry is replaced, so other
            // devices' reminders are kept.
            SharedPrefs.putString(this, "param_jiuzuo_json", allStored().put(deviceId, reminder.toString()).toString());
        } catch (JSONException e) {
            // On a JSON error nothing is saved or sent, and the screen stays open.
            return;
        }
        // Sent only after the save succeeded, with the same reminder object as payload.
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048611, reminder));
        finish();
    }

    @Override
    public String[] listNotificationInterests() {
        // This subscription is what lets the day picker's answer reach handNotification.
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification note) {
        // The week-day picker's answer, relayed by the device command.
        if (pickingDays && note.getType() == 1048609) {
            // Cleared at once so a later 1048609 is ignored until the next pick. The days are
            // copied into a new list.
            pickingDays = false;
            days = new ArrayList<AlarmModel>((List<AlarmModel>) note.getObj());
            weekView.setText(DataPickerAct.weekText(days));
        }
    }
}
