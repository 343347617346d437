/*
 * Holds the summary of one GPS run for a user and sport type: its day, start, distance, duration,
 * pace and calories. Every field except id can be set, and every field except uid and sportType
 * can be read.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * One GPS run: date yyyyMMdd, start_time in epoch milliseconds, distance in km, time in seconds, pace in minutes per km.
 */
@Table(name = "tb_v3_gps_total_data")
public class TbV3GpsTotalModel {
    private int id;
    private String uid;
    private int sportType;
    private long date;
    private long start_time;
    private double totalDistance;
    private double totalTime;
    /**
     * Pace is stored, not worked out here, so it has to be set to match the other totals. With the
     * units above, 1500 seconds over 5 km is 25 minutes for 5 km, which is a pace of 5.0.
     */
    private double avg_pace;
    private double totalCalories;

    public long getDate() {
        return date;
    }

    public long getStart_time() {
        return start_time;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getAvg_pace() {
        return avg_pace;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public int getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setAvg_pace(double avg_pace) {
        this.avg_pace = avg_pace;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }
}
