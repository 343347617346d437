package com.telvelor.heart.fragment.main.home;

import com.telvelor.heart.activity.common.DetailSportAct;
import com.telvelor.heart.activity.common.IWOWNBaseFragment;
import com.telvelor.heart.ui.IntIndexCallback;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.Notification;

/** A day tapped on the week's sport chart: home shows it (1048641) and the screen closes. */
class WeekItemSelectListener implements IntIndexCallback {
    final HomeTopSportWeekFragment fragment;

    WeekItemSelectListener(HomeTopSportWeekFragment fragment) {
        this.fragment = fragment;
    }

    /** Sends home the day at that index of the week of the year, under key, and closes. */
    static void showDay(IWOWNBaseFragment fragment, String key, int year, String week, int index) {
        // A week that does not parse counts as week 0.
        Calendar day = DateUtil.getWeekStart(year, StringUtils.toInt(week, 0));
        // Index 0 is the first day of the week and index 2 is two days later. Adding to
        // DAY_OF_MONTH rolls over into the next month or year.
        day.add(Calendar.DAY_OF_MONTH, index);
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        map.put("data_value", DateUtil.format(day.getTimeInMillis(), "yyyyMMdd"));
        map.put("TAG", DetailSportAct.defaultKey);
        // Sent before finish(), while the activity is still there.
        fragment.sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048641, map));
        fragment.getActivity().finish();
    }

    @Override
    public void onIndexChanged(int position) {
        // A year that does not parse is passed as 0.
        showDay(fragment, "TAG_BOTTOM_SPORT", StringUtils.toInt(fragment.year, 0), fragment.dateValue, position);
    }
}
