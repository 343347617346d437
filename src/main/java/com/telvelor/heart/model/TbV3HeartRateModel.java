/*
 * Holds one heart-rate session from a bracelet: its sport type, start and end, total energy, and
 * for each of five zones the time spent, the energy used and a heart rate. The day is kept both as
 * parts and as one date value. There are no setters, so through this class the values come only
 * from the full constructor, and the empty constructor leaves every field at zero or null. The uid
 * and the day fields have no getters here.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * One heart-rate session with its five zones (time, energy, heart rate each).
 */
@Table(name = "tb_v3_heartrate_data")
public class TbV3HeartRateModel {
    private int id;
    private int sport_type;
    private String bluetoothDeviceId;
    private String uid;
    private int start_time;
    private int end_time;
    private float energy;
    private int r1Time;
    private int r2Time;
    private int r3Time;
    private int r4Time;
    private int r5Time;
    private float r1Energy;
    private float r2Energy;
    private float r3Energy;
    private float r4Energy;
    private float r5Energy;
    private int r1Hr;
    private int r2Hr;
    private int r3Hr;
    private int r4Hr;
    private int r5Hr;
    private int week;
    private int year;
    private int month;
    private int day;
    /**
     * Kept beside year, month and day with no check that they agree. The constructor stores
     * whatever it is given.
     */
    private long date;

    public TbV3HeartRateModel() {
    }

    /**
     * Takes 26 values in a fixed order, with runs of five ints, five floats and five ints side by
     * side. Swapping two zone arguments still compiles and silently stores the values under the
     * wrong zone.
     */
    public TbV3HeartRateModel(int sport_type, String bluetoothDeviceId, String uid, int start_time, int end_time, float energy, int r1Time, int r2Time, int r3Time, int r4Time, int r5Time, float r1Energy, float r2Energy, float r3Energy, float r4Energy, float r5Energy, int r1Hr, int r2Hr, int r3Hr, int r4Hr, int r5Hr, int week, int year, int month, int day, long date) {
        this.sport_type = sport_type;
        this.bluetoothDeviceId = bluetoothDeviceId;
        this.uid = uid;
        this.start_time = start_time;
        this.end_time = end_time;
        this.energy = energy;
        this.r1Time = r1Time;
        this.r2Time = r2Time;
        this.r3Time = r3Time;
        this.r4Time = r4Time;
        this.r5Time = r5Time;
        this.r1Energy = r1Energy;
        this.r2Energy = r2Energy;
        this.r3Energy = r3Energy;
        this.r4Energy = r4Energy;
        this.r5Energy = r5Energy;
        this.r1Hr = r1Hr;
        this.r2Hr = r2Hr;
        this.r3Hr = r3Hr;
        this.r4Hr = r4Hr;
        this.r5Hr = r5Hr;
        this.week = week;
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = date;
    }

    public String getBluetoothDeviceId() {
        return bluetoothDeviceId;
    }

    public int getStartTime() {
        return start_time;
    }

    public int getEndTime() {
        return end_time;
    }

    /**
     * Returns sport_type; because the getter's name differs from the field's, a search for the
     * field name will not find its callers.
     */
    public int getType() {
        return sport_type;
    }

    public float getEnergy() {
        return energy;
    }

    public int getR1Time() {
        return r1Time;
    }

    public int getR2Time() {
        return r2Time;
    }

    public int getR3Time() {
        return r3Time;
    }

    public int getR4Time() {
        return r4Time;
    }

    public int getR5Time() {
        return r5Time;
    }

    public float getR1Energy() {
        return r1Energy;
    }

    public float getR2Energy() {
        return r2Energy;
    }

    public float getR3Energy() {
        return r3Energy;
    }

    public float getR4Energy() {
        return r4Energy;
    }

    public float getR5Energy() {
        return r5Energy;
    }

    public int getR1Hr() {
        return r1Hr;
    }

    public int getR2Hr() {
        return r2Hr;
    }

    public int getR3Hr() {
        return r3Hr;
    }

    public int getR4Hr() {
        return r4Hr;
    }

    public int getR5Hr() {
        return r5Hr;
    }
}
