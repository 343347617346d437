package com.telvelor.heart.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Day keys are yyyyMMdd; weeks are the calendar's WEEK_OF_YEAR.
 */
public class DateUtil {

    /** A Calendar field of the time; MONTH (2) comes back 1-based. */
    public static int getTimeField(long ms, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        // Calendar months are 0-based, so January comes back as 1. Every other field is returned
        // as it is.
        return field == Calendar.MONTH ? cal.get(field) + 1 : cal.get(field);
    }

    public static String format(long ms, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String formatTime(long ms, String pattern) {
        return format(ms, pattern);
    }

    /** The date, or null when the text does not fit the pattern. */
    public static Date parse(String text, String pattern) {
        try {
            // Parsing is lenient, so month 13 rolls into the next year instead of failing. Text
            // after the matched part is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text that does not fit the pattern gives null here.
     */
    public static Date parseDate(String yyyyMMdd) {
        return parse(yyyyMMdd, "yyyyMMdd");
    }

    public static String formatDisplayDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String currentTime() {
        return format(System.currentTimeMillis(), "HH:mm");
    }

    public static int getCurrentWeek() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getWeekOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    public static int getWeekOfDate(String yyyyMMdd) {
        return getWeekOf(parseDate(yyyyMMdd));
    }

    public static int getWeekOfYear(Date date) {
        return getWeekOf(date);
    }

    public static int getYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /** The first day of a week of the year; weekDay 0 is that day, 6 the last of the week. */
    public static Calendar getWeekStart(int year, int week) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        // The week number and the first weekday follow the default locale, so week 1 may start in
        // the previous year.
        cal.set(Calendar.WEEK_OF_YEAR, week);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal;
    }

    /** "yyyy.MM.dd-MM.dd", the first and last day of the week. */
    public static String getWeekTitle(int year, int week) {
        Calendar cal = getWeekStart(year, week);
        String first = format(cal.getTimeInMillis(), "yyyy.MM.dd");
        // Six days on gives the last day, which may fall in the next month: a week starting on the
        // 29th of a 31-day month ends on the 4th.
        cal.add(Calendar.DAY_OF_MONTH, 6);
        return first + "-" + format(cal.getTimeInMillis(), "MM.dd");
    }

    /** The weekday's name of a yyyyMMdd day. */
    public static String getWeekDay(String yyyyMMdd, Context context) {
        // The name follows the app's configured locale, not the default locale used elsewhere in
        // this class.
        return new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale).format(parseDate(yyyyMMdd));
    }

    /** Days in a month; month0 is 0-based. */
    public static int getDaysOfMonth(int year, int month0) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Day 1 keeps the month from rolling over, and February of a leap year gives 29.
        cal.set(year, month0, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The key of the week charts for the week holding today: its week of the year. */
    public static String getCurrentWeekKey() {
        // The key holds only the week number, so the same week in different years shares a key.
        return String.valueOf(getCurrentWeek());
    }

    /** Seconds as m'ss'': 330 gives 5'30''. */
    public static String formatPace(double seconds) {
        // Rounding comes first, so 59.6 seconds shows as 1'00'' rather than 0'60''.
        int s = (int) Math.round(seconds);
        return s / 60 + "'" + StringUtils.toTwoDigits(s % 60) + "''";
    }

    /** Minutes after midnight as HH:mm, or h:mm AM/PM when not 24-hour. */
    public static String formatMinutes(int minuteOfDay, boolean is24Hour) {
        // % 24 wraps values past midnight: 1500 minutes give hour 1.
        int hour = minuteOfDay / 60 % 24;
        String minute = StringUtils.toTwoDigits(minuteOfDay % 60);
        if (is24Hour) {
            return StringUtils.toTwoDigits(hour) + ":" + minute;
        }
        // Hour 0 shows as 12 AM and hour 12 as 12 PM.
        return (hour % 12 == 0 ? 12 : hour % 12) + ":" + minute + (hour < 12 ? " AM" : " PM");
    }
}
