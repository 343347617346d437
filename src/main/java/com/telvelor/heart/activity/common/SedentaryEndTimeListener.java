/*
 * Stores the picked sedentary end time on SedentaryAct and shows it in the end time view,
 * formatted with the activity's time format.
 */
package com.telvelor.heart.activity.common;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import com.telvelor.heart.util.DateUtil;

/**
 * 设置久坐结束时间。
 */
class SedentaryEndTimeListener implements TimePickerDialog.OnTimeSetListener {
    SedentaryEndTimeListener(SedentaryAct activity) {
        this.activity = activity;
    }

    final SedentaryAct activity;

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        activity.endHour = hourOfDay;
        activity.endMinute = minute;
        // Minutes since midnight; for example, 22:30 gives 22 * 60 + 30 = 1350.
        int value = activity.endHour * 60 + activity.endMinute;
        String time = DateUtil.formatMinutes(value,activity.timeFormat);
        activity.endTimeView.setText(time);
    }
}
