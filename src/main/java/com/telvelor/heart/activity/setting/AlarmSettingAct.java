/*
 * Loads the bound device's alarm list from preferences under "param_alarm_" plus the device id, or
 * three default alarms, and shows it. Toggles reach onAlarmChanged; a row tap remembers its index
 * and opens the week-day picker, whose answer arrives later as a notification and is written into
 * that alarm. Every change goes through save, which stores the whole list and sends it as a
 * command notification.
 */
package com.telvelor.heart.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.common.DataPickerAct;
import com.telvelor.heart.activity.common.IWOWNBaseAct;
import com.telvelor.heart.adapter.AlarmAdapter;
import com.telvelor.heart.adapter.OnAlarmChangeListener;
import com.telvelor.heart.model.AlarmModel;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The bound band's alarms: each switched on or off, a row opens the week-day picker for its repeat
 * days. Every change is saved per device and the list is sent to the band.
 */
@ELayout(Layout = R.layout.activity_datapicker)
public class AlarmSettingAct extends IWOWNBaseAct implements OnAlarmChangeListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;
    @EWidget(id = R.id.listView)
    private ListView listView;

    /**
     * Built from the bound device id, so each device keeps its own alarms.
     */
    private String key;
    private ArrayList<AlarmModel> alarms;
    private AlarmAdapter adapter;
    /** The row whose days are being picked, or -1 */
    private int editing = -1;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleText.setText(R.string.alarm_title);
        String deviceId = ZeronerMyApplication.getInstance().getSession().getBluetoothDeviceId();
        key = "param_alarm_" + deviceId;
        // Null when nothing was stored yet for this device.
        alarms = (ArrayList<AlarmModel>) SharedPrefs.getObject(this, key);
        if (alarms == null) {
            // The band's alarms, all off until set here.
            alarms = new ArrayList<AlarmModel>();
            // Defaults at 7, 12 and 22 o'clock with empty day text; only the hour and day text are
            // set here.
            for (int hour : new int[]{7, 12, 22}) {
                AlarmModel alarm = new AlarmModel();
                alarm.setHour(hour);
                alarm.setDay("");
                alarms.add(alarm);
            }
        }
        // The adapter also gets the device's boolean setting "target_hour", read as false when
        // missing.
        adapter = new AlarmAdapter(this, alarms, DeviceSettingStore.getBoolean(this, deviceId, "target_hour", false), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAlarmChanged(AlarmModel alarm) {
        save();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept until the picker's answer comes back, since the picker is started without a result
        // and replies through a notification.
        editing = position;
        // The picker gets the day list that DataPickerAct.weekDays builds from this alarm's
        // current repeat value.
        startActivity(new Intent(this, DataPickerAct.class).putExtra("key", DataPickerAct.DataType.WEEK_DAY)
                .putExtra("dataList", DataPickerAct.weekDays(this, alarms.get(position).getRepeat())));
    }

    private void save() {
        // Stored first; then the full list, not just the changed alarm, is sent with type 1048617.
        SharedPrefs.putObject(this, key, alarms);
        sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048617, alarms));
    }

    @Override
    public String[] listNotificationInterests() {
        // Only notifications named RES_PROJECT_PUBLIC reach handNotification.
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification note) {
        // The week-day picker's answer, relayed by the device command.
        if (editing >= 0 && note.getType() == 1048609) {
            List<AlarmModel> days = (List<AlarmModel>) note.getObj();
            AlarmModel alarm = alarms.get(editing);
            // Cleared before the update, so a later notification of the same type is ignored until
            // another row is tapped.
            editing = -1;
            // The picked days give both the alarm's repeat value and the text shown on its row.
            alarm.setRepeat(DataPickerAct.weekMask(days));
            alarm.setDay(DataPickerAct.weekText(days));
            adapter.notifyDataSetChanged();
            save();
        }
    }
}
