/*
 * Reads and writes sport segments and shapes them for the charts and the activity list. Day-level
 * reads go through queryByDate. getDayHourList sums each segment's value into the hour it started
 * in, taking the value from the calorie, the wrapped minutes between start and end, or
 * detail_data's step or distance. minutes and row are package-level helpers that DailyStatsDao and
 * SportDataManager also call. page serves both the segment and the day-total tables for the
 * session's uid and device.
 */
package com.telvelor.heart.db;

import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.SportItem;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.SportNewType;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.belveto.framework.controller.database.FinalDb;
import org.json.JSONObject;

/**
 * Sport segments (table of TbV3SportModel) and the activity list's pages. A segment's detail_data
 * is a JSON object with at least "step" and "distance".
 */
public class SportRecordDao {
    /** Rows per page of the activity list. */
    static final int PAGE_SIZE = 10;
    private static final SportRecordDao instance = new SportRecordDao();

    public static SportRecordDao getInstance() {
        return instance;
    }

    private static FinalDb db() {
        return ZeronerMyApplication.getInstance().getDb();
    }

    public void save(TbV3SportModel model) {
        db().save(model);
    }

    /** The day's segments, earliest first. */
    public List<TbV3SportModel> queryByDate(long date, String uid, String bluetoothDeviceId) {
        // Ordered by start_time so that callers see the day's segments earliest first.
        return db().findAllByWhere(TbV3SportModel.class, "date=? and uid=? and bluetoothDeviceId=? order by start_time",
                String.valueOf(date), uid, bluetoothDeviceId);
    }

    /** The numbers of a segment's detail_data; "step" and "distance" are 0 when missing. */
    public HashMap<String, Double> parseDetail(String detail_data) {
        HashMap<String, Double> map = new HashMap<String, Double>();
        // The defaults are set before parsing, so missing keys or unparseable JSON still give 0.
        // value depends on this, since it unboxes the Double it gets for "step" or "distance".
        map.put("step", 0d);
        map.put("distance", 0d);
        try {
            JSONObject json = new JSONObject(detail_data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optDouble gives 0 for a field that is not a number. Keys other than step and
                // distance are kept as well.
                map.put(key, json.optDouble(key, 0d));
            }
        } catch (Exception e) {
            // If parsing fails, the map keeps the defaults and any keys read before the failure.
            e.printStackTrace();
        }
        return map;
    }

    static int minutes(int start, int end) {
        // Start and end are minutes of the day. Adding 1440 before the modulo keeps a segment that
        // crosses midnight positive: start 1380 and end 60 give (60 - 1380 + 1440) % 1440 = 120.
        // Equal start and end give 0.
        return (end - start + 1440) % 1440;
    }

    /** Minutes of the day's segments together. */
    public int getActivityTime(long date, String uid, String bluetoothDeviceId) {
        int total = 0;
        for (TbV3SportModel model : queryByDate(date, uid, bluetoothDeviceId)) {
            total += minutes(model.getStart_time(), model.getEnd_time());
        }
        return total;
    }

    private double value(TbV3SportModel model, SportType type) {
        if (type == SportType.SPORT_CALORIE) {
            return model.getCalorie();
        } else if (type == SportType.SPORT_TIME) {
            return minutes(model.getStart_time(), model.getEnd_time());
        }
        // Only SPORT_STEPS reads "step". Every other type that is neither calories nor time reads
        // "distance".
        return parseDetail(model.getDetail_data()).get(type == SportType.SPORT_STEPS ? "step" : "distance");
    }

    /**
     * 24 rows, one an hour: "x" the hour, "y" the value of the segments that started in it (0 for
     * none).
     */
    public ArrayList<HashMap<String, Object>> getDayHourList(long date, String uid, String bluetoothDeviceId, SportType type) {
        double[] hours = new double[24];
        for (TbV3SportModel model : queryByDate(date, uid, bluetoothDeviceId)) {
            // A start_time of 605 goes to hour 10. The % 24 keeps the index inside the array.
            hours[model.getStart_time() / 60 % 24] += value(model, type);
        }
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (int hour = 0; hour < 24; hour++) {
            rows.add(row(hour, hours[hour]));
        }
        return rows;
    }

    /**
     * x can be any key the chart uses (an hour, a yyyyMMdd day or a month number), and y is always
     * a double.
     */
    static HashMap<String, Object> row(Object x, double y) {
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("x", x);
        row.put("y", y);
        return row;
    }

    /** The session's rows, newest first, from offset; with firstLoadId > 0 only ids up to it. */
    private <T> ArrayList<T> page(Class<T> clazz, int offset, int firstLoadId) {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // Rows with an id above firstLoadId are left out, so later pages stay aligned with the
        // first one as higher ids are added. A value of 0 or less uses Integer.MAX_VALUE, so
        // nothing is left out. Offset 20 gives the 21st to 30th rows, newest first.
        return new ArrayList<T>(db().findAllByWhere(clazz, "uid=? and bluetoothDeviceId=? and id<=? order by id desc limit ? offset ?",
                String.valueOf(session.getUid()), session.getBluetoothDeviceId(),
                String.valueOf(firstLoadId > 0 ? firstLoadId : Integer.MAX_VALUE), String.valueOf(PAGE_SIZE), String.valueOf(offset)));
    }

    public ArrayList<TbV3SportTotalModel> getSportTotalList(int offset, int firstLoadId) {
        return page(TbV3SportTotalModel.class, offset, firstLoadId);
    }

    public ArrayList<TbV3SportModel> getSportList(int offset, int firstLoadId) {
        return page(TbV3SportModel.class, offset, firstLoadId);
    }

    /** One item for each known sport recorded today. */
    public ArrayList<SportItem> getSportItemList() {
        Session session = ZeronerMyApplication.getInstance().getSession();
        // Today as a yyyyMMdd number, or 0 if the formatted text does not parse.
        long today = StringUtils.toLong(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"), 0L);
        ArrayList<SportItem> items = new ArrayList<SportItem>();
        List<SportNewType> seen = new ArrayList<SportNewType>();
        for (TbV3SportModel model : queryByDate(today, String.valueOf(session.getUid()), session.getBluetoothDeviceId())) {
            SportNewType type = StringUtils.findSportType(model.getSport_type());
            // A null type means sport_type matched no known sport. seen keeps one item per type,
            // in the order each type first appears that day.
            if (type != null && !seen.contains(type)) {
                seen.add(type);
                items.add(new SportItem(type));
            }
        }
        return items;
    }
}
