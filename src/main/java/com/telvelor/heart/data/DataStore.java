/*
 * Singleton access to the drink-reminder rows in the app's FinalDb, fetched from
 * ZeronerMyApplication on every call. sync reads every row through findAll and posts them all in
 * one notification through the Facede.
 */
package com.telvelor.heart.data;

import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * The drink reminders (table of TbV3DrinkModel).
 */
public class DataStore {
    private static final DataStore instance = new DataStore();

    public static DataStore getInstance() {
        return instance;
    }

    public List<TbV3DrinkModel> findAll() {
        // The always-true "1=1" lets the where clause match every row, so only the ORDER BY id
        // shapes the result, in ascending id order.
        return ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3DrinkModel.class, "1=1 ORDER BY id");
    }

    public void update(TbV3DrinkModel model) {
        ZeronerMyApplication.getInstance().getDb().update(model);
    }

    public void delete(TbV3DrinkModel model) {
        ZeronerMyApplication.getInstance().getDb().delete(model);
    }

    /** Sends the whole list to the band. */
    public void sync() {
        // The list is read when sync is called, so an update or delete has to run first for its
        // change to be sent.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048614, findAll()));
    }
}
