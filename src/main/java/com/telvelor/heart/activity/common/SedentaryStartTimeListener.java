/*
 * Stores the picked sedentary start time on SedentaryAct and shows it in the start time view,
 * formatted with the activity's time format.
 */
package com.telvelor.heart.activity.common;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import com.telvelor.heart.util.DateUtil;

/**
 * 设置久坐开始时间。
 */
class SedentaryStartTimeListener implements TimePickerDialog.OnTimeSetListener {
    SedentaryStartTimeListener(SedentaryAct activity) {
        this.activity = activity;
    }

    final SedentaryAct activity;

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        activity.startHour = hourOfDay;
        activity.startMinute = minute;
        // Minutes since midnight; for example, 8:15 gives 8 * 60 + 15 = 495.
        int value = activity.startHour * 60 + activity.startMinute;
        String time = DateUtil.formatMinutes(value,activity.timeFormat);
        activity.startTimeView.setText(time);
    }
}
