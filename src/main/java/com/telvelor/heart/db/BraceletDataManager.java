/*
 * Singleton store of bracelet rows, addressed by the pair of uid and bluetoothDeviceId.
 * queryDevice and updateDevice take the pair from the caller, and queryAllDevices reads the uid
 * from the session. save and deleteDevice act on the model object itself.
 */
package com.telvelor.heart.db;

import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

import org.belveto.framework.controller.database.FinalDb;

/**
 * The user's bound bracelets (table of TbV3BraceletDeviceModel), keyed by uid and bluetoothDeviceId.
 */
public class BraceletDataManager {
    private static final BraceletDataManager instance = new BraceletDataManager();

    public static BraceletDataManager getInstance() {
        return instance;
    }

    private static FinalDb db() {
        return ZeronerMyApplication.getInstance().getDb();
    }

    /** The bracelet row, or null. */
    public TbV3BraceletDeviceModel queryDevice(String uid, String bluetoothDeviceId) {
        List<TbV3BraceletDeviceModel> list = db().findAllByWhere(TbV3BraceletDeviceModel.class,
                "uid=? and bluetoothDeviceId=?", uid, bluetoothDeviceId);
        // If several rows share the pair, the first one the database returns is used, and no order
        // is set for that.
        return list.isEmpty() ? null : list.get(0);
    }

    public void save(TbV3BraceletDeviceModel model) {
        db().save(model);
    }

    public void updateDevice(String uid, String bluetoothDeviceId, TbV3BraceletDeviceModel model) {
        // Writes the model's values to every row that matches the pair. A pair with no row changes
        // nothing, and no row is inserted.
        db().update(model, "uid=? and bluetoothDeviceId=?", uid, bluetoothDeviceId);
    }

    public void deleteDevice(TbV3BraceletDeviceModel model) {
        db().delete(model);
    }

    /** The current user's bracelets, in the order they were bound. */
    public List<TbV3BraceletDeviceModel> queryAllDevices() {
        // The numeric session uid is turned into text because the where arguments are strings.
        String uid = String.valueOf(ZeronerMyApplication.getInstance().getSession().getUid());
        return db().findAllByWhere(TbV3BraceletDeviceModel.class, "uid=? order by id", uid);
    }
}
