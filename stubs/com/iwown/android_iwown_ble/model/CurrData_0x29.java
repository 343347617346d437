// Stand-in for the bracelet maker's BLE SDK (not available here): a day's totals sent by the band.
package com.iwown.android_iwown_ble.model;

import android.content.Context;

/**
 * Packet 0x29: byte 4 sport type, 5 count, 6-8 day, 9-10 start and 11-12 end (minutes of the day),
 * 13-15 total steps, 16-17 total calories, 18-20 sport steps, 21-22 sport calories, 23-24 sport
 * distance in metres, 25-26 active minutes.
 */
public class CurrData_0x29 extends DatedRecord {
    private int sportType, count, startTime, endTime, activityTime;
    private String totalSteps, totalCalories, sportSteps, sportCalories, sportDistances;

    public static CurrData_0x29 parse(byte[] data, Context context) {
        CurrData_0x29 r = new CurrData_0x29();
        r.sportType = read(data, 4, 1);
        r.count = read(data, 5, 1);
        r.readDate(data);
        r.startTime = read(data, 9, 2);
        r.endTime = read(data, 11, 2);
        r.totalSteps = String.valueOf(read(data, 13, 3));
        r.totalCalories = String.valueOf(read(data, 16, 2));
        r.sportSteps = String.valueOf(read(data, 18, 3));
        r.sportCalories = String.valueOf(read(data, 21, 2));
        r.sportDistances = String.valueOf(read(data, 23, 2));
        r.activityTime = read(data, 25, 2);
        return r;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setActivityTime(int activityTime) {
        this.activityTime = activityTime;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(String totalCalories) {
        this.totalCalories = totalCalories;
    }

    public String getSportSteps() {
        return sportSteps;
    }

    public void setSportSteps(String sportSteps) {
        this.sportSteps = sportSteps;
    }

    public String getSportCalories() {
        return sportCalories;
    }

    public void setSportCalories(String sportCalories) {
        this.sportCalories = sportCalories;
    }

    public String getSportDistances() {
        return sportDistances;
    }

    public void setSportDistances(String sportDistances) {
        this.sportDistances = sportDistances;
    }
}
