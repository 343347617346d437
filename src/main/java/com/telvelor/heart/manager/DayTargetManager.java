/*
 * Reads the sport target rows of a user and device from the app database, ordered by id, and keeps
 * those whose weekRepeat bit for today is set. The calorie target and the sport item list are both
 * built from that filtered list. getSportGroups and the no-argument todayGroups take the user and
 * device from the current session. One shared instance is created when the class loads.
 */
package com.telvelor.heart.manager;

import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.SportItem;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.SportNewType;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sport targets (table of TbV3SportGroupModel) and those that repeat today.
 */
public class DayTargetManager {
    private static final DayTargetManager instance = new DayTargetManager();

    public static DayTargetManager getInstance() {
        return instance;
    }

    private static List<TbV3SportGroupModel> groups(String uid, String bluetoothDeviceId) {
        // Both values go in as bound parameters of the where clause, and the rows come back in id
        // order.
        return ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3SportGroupModel.class,
                "uid=? and bluetoothDeviceId=? order by id", uid, bluetoothDeviceId);
    }

    /** The targets of that user and device that repeat today (bit 6 Monday ... bit 0 Sunday). */
    static List<TbV3SportGroupModel> todayGroups(String uid, String bluetoothDeviceId) {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7. So Monday (2) gives bit 8 - 2 = 6, Saturday (7)
        // gives bit 1, and Sunday is set to bit 0 directly.
        int bit = dayOfWeek == Calendar.SUNDAY ? 0 : 8 - dayOfWeek;
        List<TbV3SportGroupModel> today = new ArrayList<TbV3SportGroupModel>();
        for (TbV3SportGroupModel group : groups(uid, bluetoothDeviceId)) {
            if (StringUtils.isBitSet(bit, group.getWeekRepeat())) {
                today.add(group);
            }
        }
        return today;
    }

    static List<TbV3SportGroupModel> todayGroups() {
        Session session = ZeronerMyApplication.getInstance().getSession();
        return todayGroups(String.valueOf(session.getUid()), session.getBluetoothDeviceId());
    }

    /** The current user's targets. */
    public List<TbV3SportGroupModel> getSportGroups() {
        Session session = ZeronerMyApplication.getInstance().getSession();
        return groups(String.valueOf(session.getUid()), session.getBluetoothDeviceId());
    }

    /** Today's calorie target: the goal calories of today's targets together. */
    public int getDayTarget(String uid, String bluetoothDeviceId) {
        // With no targets for today the sum stays 0.
        int calories = 0;
        for (TbV3SportGroupModel group : todayGroups(uid, bluetoothDeviceId)) {
            calories += group.getGoalCalorie();
        }
        return calories;
    }

    public int getTargetCalorie(String uid, String bluetoothDeviceId) {
        // Returns the same value as getDayTarget for the same user and device.
        return getDayTarget(uid, bluetoothDeviceId);
    }

    /** One item for each of today's targets of a known sport. */
    public ArrayList<SportItem> getTargetSportItems() {
        ArrayList<SportItem> items = new ArrayList<SportItem>();
        for (TbV3SportGroupModel group : todayGroups()) {
            SportNewType type = StringUtils.findSportType(group.getSportType());
            // A target whose sport type findSportType returns null for is left out, so the list
            // can be shorter than today's targets.
            if (type != null) {
                items.add(new SportItem(type));
            }
        }
        return items;
    }
}
