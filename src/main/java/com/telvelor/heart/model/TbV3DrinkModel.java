/*
 * Holds one dated push-message reminder: whether it is on, its year, month, day, hour and minute,
 * and its text. Only the on flag can be changed here.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * A drink (custom push message) reminder; enable 1 is on.
 */
@Table(name = "tb_v3_drink")
public class TbV3DrinkModel {
    private int id;
    private int enable;
    private int hour;
    private int minute;
    /**
     * ProjectPublicCmd sends this to the band as the year minus 2000, in one byte.
     */
    private int year;
    private int month;
    private int day;
    private String pushContent;

    public int getEnable() {
        return enable;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
