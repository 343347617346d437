package com.telvelor.heart.data;

import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.util.ZeronerMyApplication;

/**
 * The drink reminders (table of TbV3DrinkModel).
 */
public class DataStore {
    private static final DataStore instance = new DataStore();

    public static DataStore getInstance() {
        return instance;
    }

    public void update(TbV3DrinkModel model) {
        ZeronerMyApplication.getInstance().getDb().update(model);
    }

    public void delete(TbV3DrinkModel model) {
        ZeronerMyApplication.getInstance().getDb().delete(model);
    }
}
