// Stand-in for the bracelet maker's BLE SDK (not available here): one sport segment sent by the band.
package com.iwown.android_iwown_ble.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packet 0x28 with byte 9 = sport type: byte 4 source, 5 reserved, 6-8 day, 10-11 start and 12-13
 * end (minutes of the day), 14-15 calories in tenths, 16-18 steps, 19-20 distance in metres, 21
 * active minutes.
 */
public class TB_v3_sport_data extends DatedRecord {
    private String data_from;
    private int reserved, sport_type, start_time, end_time, complete_progress, week, _uploaded;
    private float calorie;
    private String detail_data;

    /** defaultStep is the step goal that complete_progress is counted against. */
    public static TB_v3_sport_data parse(byte[] data, Context context, int defaultStep) {
        TB_v3_sport_data r = new TB_v3_sport_data();
        r.data_from = String.valueOf(read(data, 4, 1));
        r.reserved = read(data, 5, 1);
        r.readDate(data);
        r.sport_type = read(data, 9, 1);
        r.start_time = read(data, 10, 2);
        r.end_time = read(data, 12, 2);
        r.calorie = read(data, 14, 2) / 10f;
        int steps = read(data, 16, 3);
        r.complete_progress = defaultStep > 0 ? steps * 100 / defaultStep : 0;
        r.week = r.weekOfYear();
        try {
            r.detail_data = new JSONObject().put("step", steps).put("distance", read(data, 19, 2))
                    .put("activity", read(data, 21, 1)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    public String getData_from() {
        return data_from;
    }

    public int getReserved() {
        return reserved;
    }

    public int getSport_type() {
        return sport_type;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public float getCalorie() {
        return calorie;
    }

    public int getComplete_progress() {
        return complete_progress;
    }

    public int getWeek() {
        return week;
    }

    /** JSON with step, distance and activity. */
    public String getDetail_data() {
        return detail_data;
    }

    /** 0: the record is new, not yet uploaded. */
    public int get_uploaded() {
        return _uploaded;
    }
}
