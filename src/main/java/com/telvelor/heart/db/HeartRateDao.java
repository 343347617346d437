/*
 * Singleton that saves heart-rate session rows through ZeronerMyApplication's FinalDb. It only
 * writes and reads nothing back.
 */
package com.telvelor.heart.db;

import com.telvelor.heart.model.TbV3HeartRateModel;
import com.telvelor.heart.util.ZeronerMyApplication;

/**
 * Heart-rate sessions (table of TbV3HeartRateModel).
 */
public class HeartRateDao {
    private static final HeartRateDao instance = new HeartRateDao();

    public static HeartRateDao getInstance() {
        return instance;
    }

    public void save(TbV3HeartRateModel model) {
        ZeronerMyApplication.getInstance().getDb().save(model);
    }
}
