package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * One point of a GPS run (activityId); time in epoch milliseconds.
 */
@Table(name = "tb_v3_gps_data")
public class TbV3GpsModel {
    private int id;
    private int activityId;
    private long time;
    private double latitude;
    private double longitude;
    private double altitude;
}
