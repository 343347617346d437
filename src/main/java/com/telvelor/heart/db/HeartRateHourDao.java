package com.telvelor.heart.db;

import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.util.ZeronerMyApplication;

/**
 * Hourly heart rate (table of TbV3HeartRateHourModel).
 */
public class HeartRateHourDao {
    private static final HeartRateHourDao instance = new HeartRateHourDao();

    public static HeartRateHourDao getInstance() {
        return instance;
    }

    public void save(TbV3HeartRateHourModel model) {
        ZeronerMyApplication.getInstance().getDb().save(model);
    }
}
