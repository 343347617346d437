package com.telvelor.heart.db;

import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.belveto.framework.controller.database.FinalDb;

/**
 * Day totals (table of TbV3SportTotalModel), keyed by date (yyyyMMdd), sport type, uid and device,
 * and the week, month and year series the charts draw. A series is complete, one row a day (week,
 * month) or a month (year): "x" the yyyyMMdd day or the month 1-12, "y" the value, 0 without data.
 */
public class SportDataManager {
    private static final SportDataManager instance = new SportDataManager();

    public static SportDataManager getInstance() {
        return instance;
    }

    private static FinalDb db() {
        return ZeronerMyApplication.getInstance().getDb();
    }

    /** The total of that day and sport type, or null. */
    public TbV3SportTotalModel query(long date, int sportType, String uid, String bluetoothDeviceId) {
        List<TbV3SportTotalModel> list = db().findAllByWhere(TbV3SportTotalModel.class,
                "date=? and sportType=? and uid=? and bluetoothDeviceId=?",
                String.valueOf(date), String.valueOf(sportType), uid, bluetoothDeviceId);
        return list.isEmpty() ? null : list.get(0);
    }

    public void save(TbV3SportTotalModel model) {
        db().save(model);
    }

    public void update(TbV3SportTotalModel model, long date, int sportType, String uid, String bluetoothDeviceId) {
        db().update(model, "date=? and sportType=? and uid=? and bluetoothDeviceId=?",
                String.valueOf(date), String.valueOf(sportType), uid, bluetoothDeviceId);
    }

    /** The day's total of whatever sport type, or null. */
    public TbV3SportTotalModel findSportTotal(long date, String uid, String bluetoothDeviceId) {
        List<TbV3SportTotalModel> list = db().findAllByWhere(TbV3SportTotalModel.class,
                "date=? and uid=? and bluetoothDeviceId=? order by sportType", String.valueOf(date), uid, bluetoothDeviceId);
        // Ordering by sportType makes this the row with the lowest sport type that day.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Any type not listed, steps included, reads steps.
     */
    private static double value(TbV3SportTotalModel model, SportType type) {
        switch (type) {
            case SPORT_CALORIE:
                return model.getSportCalories();
            case SPORT_DISTANCE:
                return model.getSportDistances();
            case SPORT_TIME:
                return model.getActivity_time();
            case SPORT_SLEEP_TIME:
                return model.getSleepTime();
            default:
                return model.getSportSteps();
        }
    }

    /**
     * The value of each day from first to last (yyyyMMdd), over the day's sport types; sleep, the
     * same for each type of a day, is counted once.
     */
    private HashMap<Long, Double> byDay(long first, long last, SportType type, String uid, String bluetoothDeviceId) {
        HashMap<Long, Double> days = new HashMap<Long, Double>();
        for (TbV3SportTotalModel model : db().findAllByWhere(TbV3SportTotalModel.class,
                "date>=? and date<=? and uid=? and bluetoothDeviceId=?",
                String.valueOf(first), String.valueOf(last), uid, bluetoothDeviceId)) {
            Double old = days.get(model.getDate());
            double v = value(model, type);
            // Other types add up across the day's sport types. Sleep takes the maximum, so a night
            // repeated in each type's row counts once.
            days.put(model.getDate(), old == null ? v : type == SportType.SPORT_SLEEP_TIME ? Math.max(old, v) : old + v);
        }
        return days;
    }

    private static long key(Calendar cal) {
        // This gives year*10000 + month*100 + day, with Calendar's 0-based month raised to 1-12.
        // For example, month index 2, day 5 adds 305.
        return cal.get(Calendar.YEAR) * 10000L + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    /** One row a day from cal on. */
    private ArrayList<HashMap<String, Object>> days(Calendar cal, int count, SportType type, String uid, String bluetoothDeviceId) {
        long first = key(cal);
        // A clone, so finding the last day leaves cal at the first. The loop below then moves the
        // caller's cal forward.
        Calendar end = (Calendar) cal.clone();
        end.add(Calendar.DAY_OF_MONTH, count - 1);
        // One query covers the whole range; days are then filled from the map.
        HashMap<Long, Double> values = byDay(first, key(end), type, uid, bluetoothDeviceId);
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < count; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
            Double v = values.get(key(cal));
            // Days without a row get 0, so the series has exactly count rows.
            rows.add(SportRecordDao.row(key(cal), v == null ? 0 : v));
        }
        return rows;
    }

    /** Today's value of the current device. */
    public float getTotalValue(int uid, String bluetoothDeviceId, SportType type) {
        long today = StringUtils.toLong(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"), 0L);
        Double v = byDay(today, today, type, String.valueOf(uid), bluetoothDeviceId).get(today);
        return v == null ? 0 : v.floatValue();
    }

    /** Seven rows, the days of that week of the year. */
    public ArrayList<HashMap<String, Object>> getWeekList(String year, String week, SportType type, String uid, String bluetoothDeviceId) {
        // An unparsable year or week becomes 0.
        return days(DateUtil.getWeekStart(StringUtils.toInt(year, 0), StringUtils.toInt(week, 0)), 7, type, uid, bluetoothDeviceId);
    }

    /** One row a day of the month (1-12). */
    public ArrayList<HashMap<String, Object>> getMonthList(String year, String month, SportType type, String uid, String bluetoothDeviceId) {
        int y = StringUtils.toInt(year, 0);
        // Months arrive as 1-12 and Calendar uses 0-11. An unparsable month becomes January.
        int m = StringUtils.toInt(month, 1) - 1;
        Calendar cal = Calendar.getInstance();
        // Clearing drops the current time of day before the first of the month is set.
        cal.clear();
        cal.set(y, m, 1);
        return days(cal, DateUtil.getDaysOfMonth(y, m), type, uid, bluetoothDeviceId);
    }

    /** Twelve rows, the months' sums (for sleep, the months' nights together). */
    public ArrayList<HashMap<String, Object>> getYearList(String year, SportType type, String uid, String bluetoothDeviceId) {
        long y = StringUtils.toLong(year, 0L);
        double[] months = new double[12];
        // yyyyMMdd bounds for the whole year: y*10000 + 101 is the first of January, y*10000 +
        // 1231 the last of December.
        for (HashMap.Entry<Long, Double> day : byDay(y * 10000 + 101, y * 10000 + 1231, type, uid, bluetoothDeviceId).entrySet()) {
            // The month comes from the key: a key ending 0315 gives 3, index 2.
            months[(int) (day.getKey() / 100 % 100) - 1] += day.getValue();
        }
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (int m = 0; m < 12; m++) {
            rows.add(SportRecordDao.row(m + 1, months[m]));
        }
        return rows;
    }
}
