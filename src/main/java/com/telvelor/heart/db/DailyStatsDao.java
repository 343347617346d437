package com.telvelor.heart.db;

import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Sleep segments (table of TbV3SleepModel) of the current user and device. The night of a day
 * (yyyyMMdd) runs from 19:00 the day before to 11:00 that day; sleep types 3 (deep) and 4 (light)
 * are sleep.
 */
public class DailyStatsDao {
    /** Minutes after midnight that a night starts (19:00) and ends (11:00). */
    static final int NIGHT_START = 19 * 60, NIGHT_END = 11 * 60;
    private static final DailyStatsDao instance = new DailyStatsDao();

    public static DailyStatsDao getInstance() {
        return instance;
    }

    public void save(TbV3SleepModel model) {
        ZeronerMyApplication.getInstance().getDb().save(model);
    }

    /** The night's segments, in the order they were slept. */
    public List<TbV3SleepModel> night(long date) {
        Calendar cal = Calendar.getInstance();
        // Going one day back gives the evening the night starts on.
        cal.setTime(DateUtil.parseDate(String.valueOf(date)));
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String eve = DateUtil.format(cal.getTimeInMillis(), "yyyyMMdd");
        Session session = ZeronerMyApplication.getInstance().getSession();
        // This takes the eve from 19:00 on and the day itself before 11:00 (exclusive). Ordering
        // by date, then start_time puts the evening's segments before the morning's.
        return ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3SleepModel.class,
                "uid=? and bluetoothDeviceId=? and ((date=? and start_time>=?) or (date=? and start_time<?)) order by date, start_time",
                String.valueOf(session.getUid()), session.getBluetoothDeviceId(), eve, String.valueOf(NIGHT_START),
                String.valueOf(date), String.valueOf(NIGHT_END));
    }

    /** "DURING": the night's minutes of sleep (0 without data). */
    public HashMap<String, Object> getSleepSummary(String tag, long date) {
        // Without segments the total stays 0.
        int during = 0;
        for (TbV3SleepModel model : night(date)) {
            if (model.getSleep_type() == 3 || model.getSleep_type() == 4) {
                // Minutes wrap midnight, so a segment from 23:50 to 00:20 counts 30.
                during += SportRecordDao.minutes(model.getStart_time(), model.getEnd_time());
            }
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DURING", during);
        return map;
    }

    /**
     * The night's segments of one sleep type: "x" their start in minutes after 19:00, "y" their
     * length in minutes.
     */
    public ArrayList<HashMap<String, Object>> getSleepList(String tag, long date, int sleepType) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (TbV3SleepModel model : night(date)) {
            if (model.getSleep_type() == sleepType) {
                // x is measured from 19:00; for example, a start of 01:30 (90) gives 390.
                rows.add(SportRecordDao.row(SportRecordDao.minutes(NIGHT_START, model.getStart_time()),
                        SportRecordDao.minutes(model.getStart_time(), model.getEnd_time())));
            }
        }
        return rows;
    }
}
