package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * The totals of one day (date yyyyMMdd) and sport type; sleepTime and activity_time are minutes.
 */
@Table(name = "tb_v3_sport_total")
public class TbV3SportTotalModel {
    private int id;
    private String uid;
    private String bluetoothDeviceId;
    private double totalCalories;
    private double totalSteps;
    private int count;
    private int sportType;
    private int year;
    private int month;
    private int day;
    private int week;
    private int start_time;
    private int end_time;
    private int activity_time;
    private int sleepTime;
    private double sportCalories;
    private double sportDistances;
    private double sportSteps;
    private float complete_progress;
    private long date;

    public int getId() {
        return id;
    }

    public double getSportSteps() {
        return sportSteps;
    }

    public double getSportCalories() {
        return sportCalories;
    }

    public double getSportDistances() {
        return sportDistances;
    }

    public int getSportType() {
        return sportType;
    }

    public long getDate() {
        return date;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getCount() {
        return count;
    }

    public String getBluetoothDeviceId() {
        return bluetoothDeviceId;
    }

    public float getComplete_progress() {
        return complete_progress;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getActivity_time() {
        return activity_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBluetoothDeviceId(String bluetoothDeviceId) {
        this.bluetoothDeviceId = bluetoothDeviceId;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setTotalSteps(double totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setActivity_time(int activity_time) {
        this.activity_time = activity_time;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setSportCalories(double sportCalories) {
        this.sportCalories = sportCalories;
    }

    public void setSportDistances(double sportDistances) {
        this.sportDistances = sportDistances;
    }

    public void setSportSteps(double sportSteps) {
        this.sportSteps = sportSteps;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
