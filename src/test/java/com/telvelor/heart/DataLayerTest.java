package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.db.DailyStatsDao;
import com.telvelor.heart.db.SportDataManager;
import com.telvelor.heart.db.SportRecordDao;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.HashMap;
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
        app.getSession().setUid(7);
        app.getSession().setBluetoothDeviceId("AA");
        db = app.getDb();
    }

    static double y(List<HashMap<String, Object>> rows, int i) {
        return (Double) rows.get(i).get("y");
    }

    static double sum(List<HashMap<String, Object>> rows) {
        double sum = 0;
        for (HashMap<String, Object> row : rows) {
            sum += (Double) row.get("y");
        }
        return sum;
    }

    static void waitFor(List<?> list, int size) throws InterruptedException {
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
        waitFor(replies, 1);
        assertEquals(1, replies.size());
        for (String table : new String[]{"tb_v3_bracelet_device", "tb_v3_heartrate_data", "tb_v3_sleep_data", "tb_v3_sport_total",
                "tb_v3_sport_data", "tb_v3_sport_group", "tb_v3_drink", "tb_v3_heartrate_hour", "tb_v3_gps_total_data", "tb_v3_gps_data"}) {
            assertNotNull(table, db.findDbModelBySQL("select * from sqlite_master where name=?", table));
        }

        db.execSQL("drop table tb_v3_gps_data");
        db.execSQL("create table tb_v3_gps_data (id integer primary key autoincrement, time integer)");
        Facede.getInstance().sendNotification(new Notification("CMD_CHECK_DATABASE", "", null));
        waitFor(replies, 2);
        Facede.getInstance().removeMediator("DataLayerTest");

        String sql = db.findDbModelBySQL("select sql from sqlite_master where name='tb_v3_gps_data'").getAsString("sql");
        assertTrue(sql, sql.contains("activityId int default 0") && sql.contains("Altitude Double default 0"));
    }

    static TbV3SportTotalModel total(long date, int sportType, double steps) {
        TbV3SportTotalModel model = new TbV3SportTotalModel();
        model.setUid("7");
        model.setBluetoothDeviceId("AA");
        model.setDate(date);
        model.setSportType(sportType);
        model.setSportSteps(steps);
        return model;
    }

    @Test
    public void sportSegmentsAndDayTotalsComeBackByDayWeekMonthAndYear() {
        SportRecordDao segments = SportRecordDao.getInstance();
        segments.save(new TbV3SportModel("7", 1, "AA", "", 10f, 0f, 2024, 3, 7, 10, 480, 510, "{\"step\":100}", "0", "", 20240307L));
        segments.save(new TbV3SportModel("7", 1, "AA", "", 5f, 0f, 2024, 3, 7, 10, 520, 540, "{\"step\":50}", "0", "", 20240307L));
        segments.save(new TbV3SportModel("7", 1, "AA", "", 7f, 0f, 2024, 3, 7, 10, 840, 850, "{\"step\":70}", "0", "", 20240307L));
        segments.save(new TbV3SportModel("7", 1, "BB", "", 9f, 0f, 2024, 3, 7, 10, 480, 490, "{\"step\":90}", "0", "", 20240307L));
        List<HashMap<String, Object>> hours = segments.getDayHourList(20240307L, "7", "AA", SportType.SPORT_CALORIE);
        assertEquals(24, hours.size());
        assertEquals(15, y(hours, 8), 0.001);
        assertEquals(7, y(hours, 14), 0.001);
        assertEquals(22, sum(hours), 0.001);
        assertEquals(220, sum(segments.getDayHourList(20240307L, "7", "AA", SportType.SPORT_STEPS)), 0.001);
        assertEquals(60, segments.getActivityTime(20240307L, "7", "AA"));

        SportDataManager totals = SportDataManager.getInstance();
        totals.save(total(20240307L, 1, 1000));
        totals.save(total(20240307L, 2, 200));
        totals.save(total(20240305L, 1, 500));
        List<HashMap<String, Object>> week = totals.getWeekList("2024", "" + DateUtil.getWeekOfDate("20240307"), SportType.SPORT_STEPS, "7", "AA");
        assertEquals(7, week.size());
        assertEquals(1700, sum(week), 0.001);
        List<HashMap<String, Object>> month = totals.getMonthList("2024", "3", SportType.SPORT_STEPS, "7", "AA");
        assertEquals(31, month.size());
        assertEquals(1200, y(month, 6), 0.001);
        assertEquals(500, y(month, 4), 0.001);
        List<HashMap<String, Object>> year = totals.getYearList("2024", SportType.SPORT_STEPS, "7", "AA");
        assertEquals(12, year.size());
        assertEquals(1700, y(year, 2), 0.001);
        assertEquals(1700, sum(year), 0.001);

        assertEquals(0, sum(segments.getDayHourList(20240308L, "7", "AA", SportType.SPORT_CALORIE)), 0);
        List<HashMap<String, Object>> april = totals.getMonthList("2024", "4", SportType.SPORT_STEPS, "7", "AA");
        assertEquals(30, april.size());
        assertEquals(0, sum(april), 0);
    }

    static TbV3SleepModel sleep(String device, int type, long date, int start, int end) {
        return new TbV3SleepModel("7", type, device, 0, "", 2024, 3, (int) (date % 100), 10, start, end, "0", "", date);
    }

    @Test
    public void sleepSegmentsOfANightComeBackAsItsListAndDuration() {
        DailyStatsDao dao = DailyStatsDao.getInstance();
        dao.save(sleep("AA", 3, 20240306L, 22 * 60, 23 * 60 + 30));
        dao.save(sleep("AA", 4, 20240306L, 23 * 60 + 30, 10));
        dao.save(sleep("AA", 3, 20240307L, 10, 6 * 60));
        dao.save(sleep("AA", 3, 20240307L, 21 * 60, 22 * 60));
        dao.save(sleep("BB", 3, 20240307L, 60, 120));

        assertEquals(480, dao.getSleepSummary("TAG_DATE_DAY", 20240307L).get("DURING"));
        List<HashMap<String, Object>> deep = dao.getSleepList("TAG_DATE_DAY", 20240307L, 3);
        assertEquals(2, deep.size());
        assertEquals(180, deep.get(0).get("x"));
        assertEquals(90, y(deep, 0), 0);
        assertEquals(310, deep.get(1).get("x"));
        assertEquals(350, y(deep, 1), 0);
        assertEquals(1, dao.getSleepList("TAG_DATE_DAY", 20240307L, 4).size());
        assertEquals(0, dao.getSleepSummary("TAG_DATE_DAY", 20240310L).get("DURING"));
    }

    static TbV3BraceletDeviceModel bracelet(String uid, String id) {
        TbV3BraceletDeviceModel model = new TbV3BraceletDeviceModel();
        model.setUid(uid);
        model.setBluetoothDeviceId(id);
        model.setBluetoothDeviceName("band " + id);
        model.setEnable("0");
        return model;
    }

    @Test
    public void braceletRowsAreQueriedUpdatedDeletedAndListedByUser() {
        BraceletDataManager manager = BraceletDataManager.getInstance();
        db.save(bracelet("7", "AA"));
        db.save(bracelet("7", "BB"));
        db.save(bracelet("8", "CC"));

        assertNull(manager.queryDevice("8", "AA"));
        TbV3BraceletDeviceModel aa = manager.queryDevice("7", "AA");
        aa.setBluetoothDeviceVersion("2.0.1");
        aa.setEnable("1");
        manager.updateDevice("7", "AA", aa);
        assertEquals("2.0.1", manager.queryDevice("7", "AA").getBluetoothDeviceVersion());
        assertEquals("1", manager.queryDevice("7", "AA").getEnable());
        assertEquals("0", manager.queryDevice("7", "BB").getEnable());

        assertEquals(2, manager.queryAllDevices().size());
        manager.deleteDevice(manager.queryDevice("7", "BB"));
        List<TbV3BraceletDeviceModel> left = manager.queryAllDevices();
        assertEquals(1, left.size());
        assertEquals("band AA", left.get(0).getBluetoothDeviceName());
        assertNotNull(manager.queryDevice("8", "CC"));
    }

    @Test
    public void settingsAreKeptApartPerDevice() {
        DeviceSettingStore.put(app, "AA", "target_yingzhi", true);
        DeviceSettingStore.save(app, "BB", "GUJIAN_MODEL", "I7S");
        assertTrue(DeviceSettingStore.getBoolean(app, "AA", "target_yingzhi"));
        assertFalse(DeviceSettingStore.getBoolean(app, "BB", "target_yingzhi"));
        assertTrue(DeviceSettingStore.getBoolean(app, "BB", "TARGET_FORMAT", true));
        assertEquals("I7S", DeviceSettingStore.getString(app, "BB", "GUJIAN_MODEL", ""));
        assertEquals("", DeviceSettingStore.getString(app, "AA", "GUJIAN_MODEL", ""));
    }
}
