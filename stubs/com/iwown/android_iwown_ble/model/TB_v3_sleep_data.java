// Stand-in for the bracelet maker's BLE SDK (not available here): one sleep segment sent by the band.
package com.iwown.android_iwown_ble.model;

import android.content.Context;

/**
 * Packet 0x28 with byte 9 = 0: byte 4 source, 5 reserved, 6-8 day, 10-11 start and 12-13 end
 * (minutes of the day), 14 sleep type, 15 activity.
 */
public class TB_v3_sleep_data extends DatedRecord {
    private String data_from;
    private int reserved, start_time, end_time, sleep_type, activity, _uploaded;

    public static TB_v3_sleep_data parse(byte[] data, Context context) {
        TB_v3_sleep_data r = new TB_v3_sleep_data();
        r.data_from = String.valueOf(read(data, 4, 1));
        r.reserved = read(data, 5, 1);
        r.readDate(data);
        r.start_time = read(data, 10, 2);
        r.end_time = read(data, 12, 2);
        r.sleep_type = read(data, 14, 1);
        r.activity = read(data, 15, 1);
        return r;
    }

    public String getData_from() {
        return data_from;
    }

    public int getReserved() {
        return reserved;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getSleep_type() {
        return sleep_type;
    }

    public int getActivity() {
        return activity;
    }

    /** 0: the record is new, not yet uploaded. */
    public int get_uploaded() {
        return _uploaded;
    }
}
