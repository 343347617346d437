/*
 * Holds one sport target for a user and bracelet: the sport type, the days it repeats on, and
 * goals for steps, count, duration and calories. Duration can be read but not set here, and id can
 * be neither read nor set.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * A sport target; weekRepeat holds the days, bit 6 Monday down to bit 0 Sunday.
 */
@Table(name = "tb_v3_sport_group")
public class TbV3SportGroupModel {
    private int id;
    private String uid;
    private String bluetoothDeviceId;
    private int sportType;
    /**
     * With bit 6 for Monday down to bit 0 for Sunday, a target on Monday and Friday is 64 + 4 =
     * 68, and a target on every day is 127.
     */
    private int weekRepeat;
    private int sportSteps;
    private int count;
    private int duration;
    private int goalCalorie;

    public int getWeekRepeat() {
        return weekRepeat;
    }

    public int getSportType() {
        return sportType;
    }

    public int getSportSteps() {
        return sportSteps;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public int getGoalCalorie() {
        return goalCalorie;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBluetoothDeviceId(String bluetoothDeviceId) {
        this.bluetoothDeviceId = bluetoothDeviceId;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setWeekRepeat(int weekRepeat) {
        this.weekRepeat = weekRepeat;
    }

    public void setSportSteps(int sportSteps) {
        this.sportSteps = sportSteps;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoalCalorie(int goalCalorie) {
        this.goalCalorie = goalCalorie;
    }
}
