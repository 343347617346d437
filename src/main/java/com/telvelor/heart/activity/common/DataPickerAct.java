/*
 * Lets the user tick weekdays for an alarm's repeat. The list of day entries comes from the saved
 * state or the launching intent, or is built unticked from the dayArrays resource, and each tap
 * toggles one entry. Saving needs at least one ticked day; it then sends the whole list to the
 * framework in a notification and closes. Static helpers convert between such a list and a repeat
 * bitmask or a comma-separated name string.
 */
package com.telvelor.heart.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.adapter.WeekDayAdapter;
import com.telvelor.heart.model.AlarmModel;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SoftException;
import org.belveto.framework.model.controlMode.interf.INotification;

@ELayout(Layout = R.layout.activity_datapicker)
public class DataPickerAct extends IWOWNBaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {

    public enum DataType {
        WEEK_DAY;// 星期
    }

    @EWidget(id = R.id.title)
    private TextView titleText;
    @EWidget(id = R.id.goBack)
    private ImageView backButton;

    @EWidget(id = R.id.listView)
    private ListView listView;

    @EWidget(id = R.id.btnSave)
    private Button btnSave;

    private BaseAdapter adapter;

    private String[] days;

    private DataType dataType;

    private ArrayList<AlarmModel> alarms = null;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Saved state wins over the intent, so ticks made before recreation survive; both read the
        // keys "key" and "dataList" that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            dataType = (DataType) savedInstanceState.getSerializable("key");
            alarms = (ArrayList<AlarmModel>) savedInstanceState
                    .getSerializable("dataList");
        } else {
            dataType = (DataType) getIntent().getSerializableExtra("key");
            alarms = (ArrayList<AlarmModel>) getIntent().getSerializableExtra(
                    "dataList");
        }
        titleText.setText(R.string.datapicker_act_week_choosen);
        days = getResources().getStringArray(R.array.dayArrays); // 获取星期

        //<--生成默认的数据-->
        if(alarms ==null || alarms.isEmpty()){
            // An absent or empty list is replaced by one unticked entry per day name, in resource
            // order.
            alarms = new ArrayList<AlarmModel>();
            fillAlarms();
        }
        adapter = new WeekDayAdapter(this, alarms);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setOnClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void handleException(SoftException exception) {

    }

    @Override
    public void registNotifications() {

    }

    @Override
    public void removeNotifications() {

    }

    @Override
    public void handNotification(INotification note) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            case R.id.btnSave:
                saveSelection();
                break;
        }
    }

    /**
     * 填充闹钟星期对象
     */
    private void fillAlarms() {
        for (String day : days) {
            AlarmModel alarmModel = new AlarmModel();
            alarmModel.setIsCheck(false);
            alarmModel.setDay(day);
            alarms.add(alarmModel);
        }
    }

    /** The list to hand to the picker for these repeat days, bit 0 the first of dayArrays. */
    public static ArrayList<AlarmModel> weekDays(Context context, int mask) {
        // The bit index is the list's size as each day is added, so bit i ticks the i-th name; for
        // example, mask 5 (binary 101) ticks the first and third days.
        ArrayList<AlarmModel> days = new ArrayList<AlarmModel>();
        for (String name : context.getResources().getStringArray(R.array.dayArrays)) {
            AlarmModel day = new AlarmModel();
            day.setDay(name);
            day.setIsCheck(StringUtils.isBitSet(days.size(), mask));
            days.add(day);
        }
        return days;
    }

    /** The picker's ticked days as repeat bits. */
    public static int weekMask(List<AlarmModel> days) {
        // The inverse of weekDays: a ticked entry at position i sets bit i, so the list built from
        // mask 5 gives back 5.
        int mask = 0;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).isCheck()) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /** The names of the ticked days, comma separated. */
    public static String weekText(List<AlarmModel> days) {
        // Commas go only between names: ticked days named A and C give "A,C", and no ticked day
        // gives "".
        StringBuilder text = new StringBuilder();
        for (AlarmModel day : days) {
            if (day.isCheck()) {
                text.append(text.length() > 0 ? "," : "").append(day.getDay());
            }
        }
        return text.toString();
    }

    private void saveSelection() {
        // The builder only serves to detect whether any day is ticked; its text is not sent.
        StringBuilder sBuilder = new StringBuilder();
        for (AlarmModel alarmModel : alarms) {
            if (alarmModel.isCheck()) {
                sBuilder.append(alarmModel.getDay()).append(",");
            }
        }
        if (sBuilder.length() > 0) { //选择了一个或者多个
            // The notification carries the full list, ticked and unticked entries alike.
            sendNotification(new Notification("CMD_PROJECT_PUBLIC", mediatorName, 1048609, alarms));
            finish();
        } else {
            showToast(R.string.datapicker_act_plese_choosen);
        }
    }

    @Override
    public String[] listNotificationInterests() {
        // 不需要
        return new String[0];
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes alarms directly because the adapter was built on this same list.
        AlarmModel alarmModel = alarms.get(position);
        if (alarmModel.isCheck()) {
            alarmModel.setIsCheck(false);
        } else {
            alarmModel.setIsCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key", dataType);
        // Saves the current ticks so initView restores them ahead of the intent's list.
        outState.putSerializable("dataList", alarms);
    }

}
