package com.telvelor.heart.command;

import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The nights of a week ("key" TAG_DATE_WEEK, "data_value" its week of the year "YEAR") or of a
 * month (TAG_DATE_MONTH, 1-12), off the caller's thread, answered with
 * RES_GET_TOP_SPORT_OR_SLEEP_DATA to the sender. Over the nights with sleep: DEEPLIGHT,
 * DURING_DEEP_SLEEP_TIME and DURING_LIGHT_SLEEP_TIME the average minutes, START_TIME and END_TIME
 * the average minute of the day of going to bed and of getting up, LONG and SHORT the longest and
 * the shortest night's minutes (all 0 without nights); for each day, y_point its hours of sleep
 * and POINT its score, as SleepStatusHandler gives a night.
 */
public class GetSleepDataCommand extends ComplexCmd implements ComplexCmd.OnRunInNewThread<HashMap<String, Object>> {
    /** The minute of the day a night starts; bed and getting-up times are averaged from it. */
    static final int NIGHT_START = 19 * 60;
    private INotification notification;

    @Override
    public void excute(INotification notification) {
        this.notification = notification;
        // The notification is kept because handleCompleted needs its mediator name after the work
        // finishes.
        doRunNewThread(notification.getObj(), this);
    }

    @Override
    public void handleCompleted(Object completedResult) {
        addComplexResult(new Notification("RES_GET_TOP_SPORT_OR_SLEEP_DATA", notification.getMediatorName(), completedResult));
    }

    private static int sinceNightStart(Object minuteOfDay) {
        // Minutes since 19:00, wrapped to 0-1439, so nights that cross midnight average correctly.
        // For example, 23:00 (1380) gives 240 and 01:00 (60) gives 360; their average of 300 maps
        // back to midnight, not noon.
        return ((Integer) minuteOfDay - NIGHT_START + 1440) % 1440;
    }

    @Override
    public HashMap<String, Object> run(Object obj) {
        HashMap<?, ?> request = (HashMap<?, ?>) obj;
        int year = StringUtils.toInt(String.valueOf(request.get("YEAR")), DateUtil.getCurrentYear());
        int value = StringUtils.toInt(String.valueOf(request.get("data_value")), 1);
        // A week start is always built. For a month, clear and set replace it.
        Calendar day = DateUtil.getWeekStart(year, value);
        int days = 7;
        if ("TAG_DATE_MONTH".equals(request.get("key"))) {
            // Clearing drops the week start's time fields, so day 1 of the month starts at
            // midnight.
            day.clear();
            // Calendar months count from 0, so month 1-12 becomes 0-11.
            day.set(year, value - 1, 1);
            days = DateUtil.getDaysOfMonth(year, value - 1);
        }
        float[] hours = new float[days], points = new float[days];
        int nights = 0, sleep = 0, deep = 0, light = 0, bed = 0, up = 0, longest = 0, shortest = 0;
        // One request map serves every day; only data_value changes between calls.
        HashMap<String, Object> date = new HashMap<String, Object>();
        for (int i = 0; i < days; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            date.put("data_value", DateUtil.format(day.getTimeInMillis(), "yyyyMMdd"));
            // The handler's run is called directly on this thread, not through excute, so nothing
            // is sent for each day.
            HashMap<String, Object> night = new SleepStatusHandler().run(date);
            int minutes = (Integer) night.get("DEEPLIGHT");
            hours[i] = minutes / 60f;
            points[i] = (Integer) night.get("POINT");
            // A night without sleep still fills its slot in hours and points, but it stays out of
            // every average, LONG and SHORT.
            if (minutes > 0) {
                nights++;
                sleep += minutes;
                deep += (Integer) night.get("DURING_DEEP_SLEEP_TIME");
                light += (Integer) night.get("DURING_LIGHT_SLEEP_TIME");
                bed += sinceNightStart(night.get("START_TIME"));
                up += sinceNightStart(night.get("END_TIME"));
                longest = Math.max(longest, minutes);
                // 0 means no night yet. This works because minutes is above 0 here.
                shortest = shortest == 0 ? minutes : Math.min(shortest, minutes);
            }
        }
        // With no nights every sum is 0, so dividing by 1 gives 0 averages instead of a division
        // by zero.
        int n = Math.max(nights, 1);
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("DEEPLIGHT", sleep / n);
        result.put("DURING_DEEP_SLEEP_TIME", deep / n);
        result.put("DURING_LIGHT_SLEEP_TIME", light / n);
        // Adding 19:00 back and wrapping turns the average offset into a minute of the day.
        result.put("START_TIME", nights == 0 ? 0 : (bed / n + NIGHT_START) % 1440);
        result.put("END_TIME", nights == 0 ? 0 : (up / n + NIGHT_START) % 1440);
        result.put("LONG", longest);
        result.put("SHORT", shortest);
        result.put("POINT", points);
        result.put("y_point", hours);
        return result;
    }
}
