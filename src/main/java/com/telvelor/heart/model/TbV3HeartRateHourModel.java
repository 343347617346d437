package com.telvelor.heart.model;

import org.belveto.framework.controller.database.Table;

/**
 * The heart rate of one hour: date yyyyMMdd, hour and the minute values.
 */
@Table(name = "tb_v3_heartrate_hour")
public class TbV3HeartRateHourModel {
    private int id;
    private String uid;
    private String bluetoothDeviceId;
    private long date;
    private int hour;
    private String detail_data;

    public void setBluetoothDeviceId(String bluetoothDeviceId) {
        this.bluetoothDeviceId = bluetoothDeviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public String getDetail_data() {
        return detail_data;
    }
}
