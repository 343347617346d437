/*
 * Holds one sport segment recorded by a bracelet for a user: the sport type, the source, calories,
 * progress toward a target, the day as year, month, day, week and one date value, start and end, a
 * detail string and two further string fields. Values are set only through the constructors. The
 * getters cover the id, type, day, times, calories, progress, detail and bracelet id.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * One sport segment from the bracelet; times are minutes of the day, date is yyyyMMdd.
 */
@Table(name = "tb_v3_sport_data")
public class TbV3SportModel {
    private int id;
    private String uid;
    private int sport_type;
    private String bluetoothDeviceId;
    private String data_from;
    private float calorie;
    private float complete_progress;
    private int year;
    private int month;
    private int day;
    private int week;
    private int start_time;
    private int end_time;
    /**
     * Kept as one string and returned unparsed, so any structure inside it is up to the code that
     * writes and reads it.
     */
    private String detail_data;
    private String _uploaded;
    private String reserved;
    private long date;

    public TbV3SportModel() {
    }

    /**
     * Takes sixteen values in a fixed order. calorie and complete_progress are adjacent floats,
     * and start_time and end_time are adjacent ints, so a swap within either pair compiles
     * unnoticed.
     */
    public TbV3SportModel(String uid, int sport_type, String bluetoothDeviceId, String data_from, float calorie, float complete_progress, int year, int month, int day, int week, int start_time, int end_time, String detail_data, String _uploaded, String reserved, long date) {
        this.uid = uid;
        this.sport_type = sport_type;
        this.bluetoothDeviceId = bluetoothDeviceId;
        this.data_from = data_from;
        this.calorie = calorie;
        this.complete_progress = complete_progress;
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.start_time = start_time;
        this.end_time = end_time;
        this.detail_data = detail_data;
        this._uploaded = _uploaded;
        this.reserved = reserved;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public int getSport_type() {
        return sport_type;
    }

    public long getDate() {
        return date;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getComplete_progress() {
        return complete_progress;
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

    public String getDetail_data() {
        return detail_data;
    }

    public String getBluetoothDeviceId() {
        return bluetoothDeviceId;
    }
}
