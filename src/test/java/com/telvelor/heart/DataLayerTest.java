/*
 * Checks that the database check run at start creates the expected tables and adds missing GPS
 * columns to an old table. A mediator collects RES_CHECK_DATABASE replies, and waitFor polls until
 * the expected number has arrived.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.database.FinalDb;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    ZeronerMyApplication app;
    FinalDb db;

    @Before
    public void setUp() {
        app = ZeronerMyApplication.getInstance();
        db = app.getDb();
    }

    static void waitFor(List<?> list, int size) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and idling the main looper each time, about five
        // seconds in all; on timeout it returns quietly and the caller's assert fails instead.
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checkAtStartCreatesTablesAndAddsGpsColumnsToAnOldTable() throws Exception {
        final List<INotification> replies = new ArrayList<INotification>();
        Facede.getInstance().registerMediator("DataLayerTest", new Facede.Mediator() {
            public String[] listNotificationInterests() {
                return new String[]{"RES_CHECK_DATABASE"};
            }

            public void handNotification(INotification notification) {
                replies.add(notification);
            }
        });
        // No command is sent before this wait, so the first reply must come from the check run at
        // start.
        waitFor(replies, 1);
        assertEquals(1, replies.size());
        for (String table : new String[]{"tb_v3_bracelet_device", "tb_v3_heartrate_data", "tb_v3_sleep_data", "tb_v3_sport_total",
                "tb_v3_sport_data", "tb_v3_sport_group", "tb_v3_drink", "tb_v3_heartrate_hour", "tb_v3_gps_total_data", "tb_v3_gps_data"}) {
            assertNotNull(table, db.findDbModelBySQL("select * from sqlite_master where name=?", table));
        }

        db.execSQL("drop table tb_v3_gps_data");
        // Recreates the table with only an id and a time column, so the next check must add the
        // rest.
        db.execSQL("create table tb_v3_gps_data (id integer primary key autoincrement, time integer)");
        Facede.getInstance().sendNotification(new Notification("CMD_CHECK_DATABASE", "", null));
        waitFor(replies, 2);
        Facede.getInstance().removeMediator("DataLayerTest");

        // The stored create statement must now include the added columns with their defaults.
        String sql = db.findDbModelBySQL("select sql from sqlite_master where name='tb_v3_gps_data'").getAsString("sql");
        assertTrue(sql, sql.contains("activityId int default 0") && sql.contains("Altitude Double default 0"));
    }
}
