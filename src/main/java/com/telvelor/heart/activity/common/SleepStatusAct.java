package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.view.View;

import com.telvelor.heart.fragment.main.home.HomeTopSleepMonthFragment;
import com.telvelor.heart.fragment.main.home.WeeklySleepStatusFragment;
import com.telvelor.heart.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The nights of a week (WeeklySleepStatusFragment) or a month (HomeTopSleepMonthFragment),
 * opened from the home's sleep chart with its "dateType" and "data_value" (the week of the year,
 * or the month 1-12) of this year; the chart is told the period once it is up (1048648).
 */
public class SleepStatusAct extends IWOWNBaseAct {
    /** The period's year; of a week, the year that counts it. */
    public int year;
    private String dateType, dateValue;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        boolean month = "TAG_DATE_MONTH".equals(getIntent().getStringExtra("dateType"));
        dateType = month ? "TAG_DATE_MONTH" : "TAG_DATE_WEEK";
        // A week's year comes from getWeekYear, not YEAR: around New Year a week can belong to the
        // other year. For example, a December day that falls in week 1 takes next year.
        year = month ? now.get(Calendar.YEAR) : now.getWeekYear();
        dateValue = StringUtils.valueOrDefault(getIntent().getStringExtra("data_value"),
                String.valueOf(month ? now.get(Calendar.MONTH) + 1 : now.get(Calendar.WEEK_OF_YEAR)));
        // On recreation the fragment manager restores the fragment, and adding another would stack
        // a second chart.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    month ? new HomeTopSleepMonthFragment() : new WeeklySleepStatusFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        HashMap<String, Object> period = new HashMap<String, Object>();
        period.put("key", dateType);
        period.put("data_value", dateValue);
        // This runs on every start, so the chart is told the period again whenever the screen
        // comes back.
        sendNotification(new Notification("RES_PROJECT_PUBLIC", "", 1048648, period));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
