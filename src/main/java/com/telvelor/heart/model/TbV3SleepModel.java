/*
 * Holds one sleep segment for a user and bracelet: its sleep type, an activity value, where the
 * data came from, the day as year, month, day, week and one date value, start and end, and two
 * further string fields. Only the constructors set fields, and uid, data_from, week, date and the
 * two strings have no getters.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * One sleep segment; start_time and end_time are minutes of the day, date is yyyyMMdd.
 */
@Table(name = "tb_v3_sleep_data")
public class TbV3SleepModel {
    private int id;
    private String uid;
    private int sleep_type;
    private String bluetoothDeviceId;
    private int activity;
    private String data_from;
    private int year;
    private int month;
    private int day;
    private int week;
    private int start_time;
    private int end_time;
    private String _uploaded;
    private String reserved;
    private long date;

    public TbV3SleepModel() {
    }

    /**
     * Takes fourteen values in a fixed order. start_time and end_time sit next to each other as
     * ints, so swapping them compiles and stores a segment that ends before it starts.
     */
    public TbV3SleepModel(String uid, int sleep_type, String bluetoothDeviceId, int activity, String data_from, int year, int month, int day, int week, int start_time, int end_time, String _uploaded, String reserved, long date) {
        this.uid = uid;
        this.sleep_type = sleep_type;
        this.bluetoothDeviceId = bluetoothDeviceId;
        this.activity = activity;
        this.data_from = data_from;
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.start_time = start_time;
        this.end_time = end_time;
        this._uploaded = _uploaded;
        this.reserved = reserved;
        this.date = date;
    }

    public String getBluetoothDeviceId() {
        return bluetoothDeviceId;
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

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getSleep_type() {
        return sleep_type;
    }

    public int getActivity() {
        return activity;
    }
}
