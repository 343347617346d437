package com.telvelor.heart.model;

import java.io.Serializable;

/**
 * One week day of an alarm, ticked or not; in the alarm list, one alarm: its time, whether it is
 * on, its repeat days (bit 0 Monday) and their names.
 */
public class AlarmModel implements Serializable {
    /**
     * Fixed so that adding fields keeps earlier serialized copies loadable; removing or retyping a
     * field does not.
     */
    private static final long serialVersionUID = 1L;

    private String day;
    /**
     * Ticked for a week day; on for an alarm.
     */
    private boolean isCheck;
    private int hour;
    private int minute;
    /**
     * Bit field of repeat days, bit 0 Monday; e.g. 5 (0b101) repeats Monday and Wednesday.
     */
    private int repeat;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
