package com.telvelor.heart.model;

import com.iwown.android_iwown_ble.model.Result;

import org.belveto.framework.controller.database.Table;
import org.json.JSONArray;

/**
 * The heart rate of one hour: date yyyyMMdd, hour and the minute values.
 */
@Table(name = "tb_v3_heartrate_hour")
public class TbV3HeartRateHourModel extends Result {
    /**
     * Extends the SDK's Result so BleService can accept it through onResult for code 0x53.
     */
    private int id;
    private String uid;
    private String bluetoothDeviceId;
    private long date;
    private int hour;
    private String detail_data;

    /**
     * Packet 0x53: bytes 6-8 the day (year since 2000, month and day counted from 0), 9 the hour,
     * then one heart rate a minute. Null when the packet holds no valid hour.
     */
    public static TbV3HeartRateHourModel parse(byte[] data) {
        // 11 bytes reach byte 10, the first minute value; a shorter packet has no rate at all.
        if (data.length < 11) {
            return null;
        }
        // Masking with 0xFF reads each byte as 0-255; month and day arrive counted from 0, so each
        // gets 1.
        int month = (data[7] & 0xFF) + 1, day = (data[8] & 0xFF) + 1, hour = data[9] & 0xFF;
        // Checks ranges only: month 1-12, day up to 31, hour 0-23.
        if (month > 12 || day > 31 || hour > 23) {
            return null;
        }
        TbV3HeartRateHourModel model = new TbV3HeartRateHourModel();
        // e.g. bytes 24, 2, 14 give 2024 × 10000 + 3 × 100 + 15 = 20240315.
        model.date = (2000 + (data[6] & 0xFF)) * 10000L + month * 100 + day;
        model.hour = hour;
        JSONArray rates = new JSONArray();
        // Every remaining byte is one minute, so the count follows the packet length.
        for (int i = 10; i < data.length; i++) {
            rates.put(data[i] & 0xFF);
        }
        // Stored as JSON text, e.g. "[72,75,80]".
        model.detail_data = rates.toString();
        return model;
    }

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
