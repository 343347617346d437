/*
 * Holds one recorded position of a GPS run, linked to its run by activityId. Only latitude and
 * longitude can be read back through this class.
 */
package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * One point of a GPS run (activityId); time in epoch milliseconds.
 */
@Table(name = "tb_v3_gps_data")
public class TbV3GpsModel {
    private int id;
    private int activityId;
    /**
     * Unlike the minute-of-day times in the sport and sleep rows, this is a full timestamp, so
     * points of one run can be ordered by it even across midnight.
     */
    private long time;
    private double latitude;
    private double longitude;
    private double altitude;

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
