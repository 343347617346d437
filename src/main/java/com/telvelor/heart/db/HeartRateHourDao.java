/*
 * Stores hourly heart-rate rows and turns them into either a day's minute series or a list of
 * days. getDayMinutes places each hour's JSON values at index hour * 60 + minute in a 1440-slot
 * array. getDates reduces the rows to their distinct dates.
 */
package com.telvelor.heart.db;

import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Hourly heart rate (table of TbV3HeartRateHourModel). An hour's detail_data is a JSON array of
 * its minutes' heart rates.
 */
public class HeartRateHourDao {
    private static final HeartRateHourDao instance = new HeartRateHourDao();

    public static HeartRateHourDao getInstance() {
        return instance;
    }

    public void save(TbV3HeartRateHourModel model) {
        ZeronerMyApplication.getInstance().getDb().save(model);
    }

    /** The day's (yyyyMMdd) 1440 minute values, 0 where there is none. */
    public List<Integer> getDayMinutes(long date, String uid, String bluetoothDeviceId) {
        Integer[] minutes = new Integer[1440];
        // Filled with 0 so that hours with no row give zeros rather than nulls in the returned
        // list.
        Arrays.fill(minutes, 0);
        for (TbV3HeartRateHourModel model : ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3HeartRateHourModel.class,
                "date=? and uid=? and bluetoothDeviceId=?", String.valueOf(date), uid, bluetoothDeviceId)) {
            try {
                JSONArray values = new JSONArray(model.getDetail_data());
                // The i < 60 and hour < 24 checks keep the index below 1440. For example, hour 5
                // and minute 30 land at index 330. Entries past the 60th are ignored.
                for (int i = 0; i < values.length() && i < 60 && model.getHour() < 24; i++) {
                    // optInt gives 0 for an entry that is not a number.
                    minutes[model.getHour() * 60 + i] = values.optInt(i);
                }
            } catch (Exception e) {
                // A row whose detail_data is not a valid JSON array is logged and skipped, and the
                // other hours still fill in.
                e.printStackTrace();
            }
        }
        // Backed by the array, so the list has a fixed size: add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(minutes);
    }

    /** The days (yyyyMMdd) with heart rate, newest first. */
    public List<Long> getDates(String uid, String bluetoothDeviceId) {
        // One day has one row per hour. The set drops the repeated dates and keeps the
        // newest-first order of the query.
        LinkedHashSet<Long> dates = new LinkedHashSet<Long>();
        for (TbV3HeartRateHourModel model : ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3HeartRateHourModel.class,
                "uid=? and bluetoothDeviceId=? order by date desc", uid, bluetoothDeviceId)) {
            dates.add(model.getDate());
        }
        return new ArrayList<Long>(dates);
    }
}
