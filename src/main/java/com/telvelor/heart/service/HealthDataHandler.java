/*
 * Turns the band's BLE callbacks into stored rows and notifications posted through Facede. The
 * heart-rate, sleep and sport handlers read uid and Bluetooth device id from the Session and store
 * nothing while that id is empty. Sleep, sport and day records whose year, month and day are all
 * 255 are moved to today's date first. Records are keyed by a long built from the year followed by
 * padded month and day. Sport segments are saved and then summed into a past day's total by
 * syncSportDay, while onDayData inserts or overwrites day totals from the band's own figures.
 */
package com.telvelor.heart.service;

import android.util.Log;

import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.db.DailyStatsDao;
import com.telvelor.heart.db.HeartRateDao;
import com.telvelor.heart.db.HeartRateHourDao;
import com.telvelor.heart.db.SportDataManager;
import com.telvelor.heart.db.SportRecordDao;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.model.TbV3HeartRateModel;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.DeviceIdProvider;
import com.telvelor.heart.util.DateUtil;
import com.iwown.android_iwown_ble.model.CurrData_0x29;
import com.iwown.android_iwown_ble.model.FMdeviceInfo;
import com.iwown.android_iwown_ble.model.HeartRateDetial;
import com.iwown.android_iwown_ble.model.HeartRateParams;
import com.iwown.android_iwown_ble.model.KeyModel;
import com.iwown.android_iwown_ble.model.Power;
import com.iwown.android_iwown_ble.model.Result;
import com.iwown.android_iwown_ble.model.TB_v3_sleep_data;
import com.iwown.android_iwown_ble.model.TB_v3_sport_data;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.util.imp.log.Logs;
import org.belveto.framework.model.controlMode.imp.Notification;

public class HealthDataHandler {
    /**
     * The single shared handler, created on the first getInstance call. The class keeps no other
     * state, so every method reads what it needs from the Session, the DAOs and the clock.
     */
    private static HealthDataHandler instance;

    private HealthDataHandler() {
        //单例模式
    }


    public static HealthDataHandler getInstance() {
        if (instance == null) {
            instance = new HealthDataHandler();
        }
        return instance;
    }

    /**
     * 小时心率
     */
    public synchronized void onHeartRateHour(TbV3HeartRateHourModel hrhModel) {
        Logs.logPint(getClass().getSimpleName(), "小时心率数据返回---->" + hrhModel.toJson());
        Session session = ZeronerMyApplication.getInstance().getSession();
        // The notification key comes from the current clock, not from the hourly record. It is the
        // year followed by the padded month and day, parsed as a long with 0 as the fallback.
        int year = DateUtil.getTimeField(System.currentTimeMillis(), Calendar.YEAR);
        int month = DateUtil.getTimeField(System.currentTimeMillis(), Calendar.MONTH);
        int day = DateUtil.getTimeField(System.currentTimeMillis(), Calendar.DAY_OF_MONTH);
        long m_time = StringUtils.toLong(year + StringUtils.padZero(month) + StringUtils.padZero(day), 0L);
        //防止蓝牙ID为空时插入数据为空
        if (!StringUtils.isEmpty(session.getBluetoothDeviceId())) {
            // The record is stamped with the device id and uid of the session at arrival time
            // before it is saved.
            hrhModel.setBluetoothDeviceId(session.getBluetoothDeviceId());
            hrhModel.setUid(String.valueOf(session.getUid()));
            HeartRateHourDao.getInstance().save(hrhModel);
            Facede.getInstance()
                    .sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048636, String.valueOf(m_time)));
        }
    }

    /**
     * 心率返回
     */
    public synchronized void onHeartRateDetail(HeartRateDetial detail) {
        Logs.logPint(getClass().getSimpleName(), "心率数据返回---->" + detail.toJson());
        Session session = ZeronerMyApplication.getInstance().getSession();
        if (!StringUtils.isEmpty(session.getBluetoothDeviceId())) {
            int week = DateUtil.getCurrentWeek();
            int year = DateUtil.getTimeField(System.currentTimeMillis(), Calendar.YEAR);
            int month = DateUtil.getTimeField(System.currentTimeMillis(), Calendar.MONTH);
            int day = DateUtil.getTimeField(System.currentTimeMillis(), Calendar.DAY_OF_MONTH);
            long m_time = StringUtils.toLong(year + StringUtils.padZero(month) + StringUtils.padZero(day), 0L);

            // Records with zero energy, or with an R4 time of 9553, are dropped before any model
            // is built. Neither case is saved or announced.
            if (detail.getEnergy() == 0f) {
                return;
            }
            if (detail.getR4Time() == 9553) {
                return;
            }
            // Week, year, month, day and m_time all come from the clock at arrival, not from
            // start_time or end_time. A record delivered after midnight is therefore filed under
            // the new day.
            TbV3HeartRateModel model = new TbV3HeartRateModel(detail.getSport_type(), session.getBluetoothDeviceId(),
                    String.valueOf(session.getUid()), detail.getStart_time(), detail.getEnd_time(), detail.getEnergy(), detail.getR1Time(), detail.getR2Time(), detail.getR3Time()
                    , detail.getR4Time(), detail.getR5Time(), detail.getR1Energy(), detail.getR2Energy(), detail.getR3Energy(), detail.getR4Energy(), detail.getR5Energy()
                    , detail.getR1Hr(), detail.getR2Hr(), detail.getR3Hr(), detail.getR4Hr(), detail.getR5Hr(), week, year, month, day, m_time);
            HeartRateDao.getInstance().save(model);
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048636, String.valueOf(m_time)));
        }
    }

    /**
     * Only logs; heart-rate parameters are neither stored nor forwarded.
     */
    public void onHeartRateParams(HeartRateParams heartRateParams) {
        Logs.logPint("心率参数设置返回:", heartRateParams.toJson());
    }

    /**
     * 睡眠数据返回
     */
    public synchronized void onSleepResult(Result ret) {
        // A null result is ignored. A non-null one must be a TB_v3_sleep_data, or the cast throws
        // ClassCastException.
        if (ret != null) {
            TB_v3_sleep_data model = (TB_v3_sleep_data) ret;
            Logs.logPint("8888", "睡眠数据:" + model.toJson());
            // The date is replaced only when all three fields equal 255; any other combination is
            // kept as sent, even if partly 255.
            if (model.getYear() == 255 && model.getMonth() == 255 && model.getDay() == 255) {
                model.setDay(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.DAY_OF_MONTH));
                model.setMonth(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.MONTH));
                model.setYear(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.YEAR));
            }
            // The time string also feeds DateUtil.getWeekOfDate below, so the stored week follows
            // the repaired date.
            String time = model.getYear() + StringUtils.padZero(model.getMonth()) + StringUtils.padZero(model.getDay());
            long m_date = StringUtils.toLong(time, 0L);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("date", String.valueOf(m_date));
            hashMap.put("type", SportType.SPORT_SLEEP_TIME);
            Session session = ZeronerMyApplication.getInstance().getSession();
            if (!StringUtils.isEmpty(session.getBluetoothDeviceId())) {
                TbV3SleepModel modelV3 = new TbV3SleepModel(String.valueOf(session.getUid()), model.getSleep_type(), session.getBluetoothDeviceId(), model.getActivity(),
                        model.getData_from(), model.getYear(), model.getMonth(), model.getDay(),
                        DateUtil.getWeekOfDate(time), model.getStart_time(), model.getEnd_time(), String.valueOf(model.get_uploaded()),
                        String.valueOf((model.getReserved())), m_date);
                // Looks for a stored row with the same device, year, month, day, start_time and
                // end_time. Single quotes in the device id are doubled so the id stays one SQL
                // string literal.
                List<TbV3SleepModel> data = ZeronerMyApplication
                        .getInstance().getDb().findAllByWhere(TbV3SleepModel.class, "bluetoothDeviceId='" + modelV3.getBluetoothDeviceId().replace("'", "''") + "' and "
                                + "year=" + modelV3.getYear() + " and month=" + modelV3.getMonth() + " and day=" + modelV3.getDay() + " and "
                                + "start_time=" + modelV3.getStart_time() + " and end_time=" + modelV3.getEnd_time());
                // Saving only when nothing matched keeps repeated deliveries of the same sleep
                // segment from adding rows.
                if (data.size() == 0) {
                    DailyStatsDao.getInstance().save(modelV3);
                }
                // Posted whenever a device is bound, whether or not a row was saved just now.
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048625, hashMap));
            }
        }
    }


    /**
     * 运动数据更新
     */
    synchronized void onSportResult(Result ret) {
        // The null check runs first, so the cast inside the same condition is reached only for
        // non-null results. Segments with zero calories are dropped entirely.
        if (ret == null || ((TB_v3_sport_data) ret).getCalorie() == 0f) {
            return;
        }
        TB_v3_sport_data model = (TB_v3_sport_data) ret;
        // Same all-255 date rule as in onSleepResult.
        if (model.getYear() == 255 && model.getMonth() == 255 && model.getDay() == 255) {
            model.setDay(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.DAY_OF_MONTH));
            model.setMonth(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.MONTH));
            model.setYear(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.YEAR));
        }
        String time = model.getYear() + StringUtils.padZero(model.getMonth()) + StringUtils.padZero(model.getDay());
        long m_date = StringUtils.toLong(time, 0L);
        Session session = ZeronerMyApplication.getInstance().getSession();
        // Segments with sport_type 255 are skipped, just like segments that arrive with no bound
        // device.
        if (!StringUtils.isEmpty(session.getBluetoothDeviceId()) && model.getSport_type() != 255) {
            TbV3SportModel modelV3 = new TbV3SportModel(String.valueOf(session.getUid()), model.getSport_type(), session.getBluetoothDeviceId(), model.getData_from(),
                    model.getCalorie(), model
                    .getComplete_progress(), model.getYear(), model.getMonth(), model.getDay(), model.getWeek(), model.getStart_time(), model
                    .getEnd_time(), model
                    .getDetail_data(), String.valueOf(model.get_uploaded()), String.valueOf((model.getReserved())), m_date);
            // The segment is saved before syncSportDay runs, so that method's query for this date
            // can include it in the day's sums.
            SportRecordDao.getInstance().save(modelV3);
            syncSportDay(modelV3, session);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("date", String.valueOf(m_date));
            hashMap.put("type", SportType.SPORT_STEPS);
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048625, hashMap));
        }
    }

    /**
     * 日数据返回
     */
    public void onDayData(CurrData_0x29 currData_0x29) {
        if (currData_0x29 == null) {
            return;
        }
        Logs.logPint("8888", "日数据:" + currData_0x29.toJson());
        // The day's totals close a sync with the band: the device tab shows when it was.
        SharedPrefs.putString(ZeronerMyApplication.getInstance(), "LastSyncTime", DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        // Same all-255 date rule as the sleep and sport handlers.
        if (currData_0x29.getYear() == 255 && currData_0x29.getMonth() == 255 && currData_0x29.getDay() == 255) {
            currData_0x29.setMonth(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.MONTH));
            currData_0x29.setYear(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.YEAR));
            currData_0x29.setDay(DateUtil.getTimeField(System.currentTimeMillis(), Calendar.DAY_OF_MONTH));
        }
        Session session = ZeronerMyApplication.getInstance().getSession();
        String date = currData_0x29.getYear() + StringUtils.padZero(currData_0x29.getMonth()) + StringUtils.padZero(currData_0x29.getDay());
        // Looks up the stored total for this date, sport type, uid and device. If a total exists
        // and all three sport values parse to exactly the stored doubles, nothing is written and
        // no notification is sent.
        TbV3SportTotalModel total = SportDataManager.getInstance().query(StringUtils.toLong(date, 0L), currData_0x29.getSportType(), String.valueOf(session
                .getUid()), session.getBluetoothDeviceId());
        if (total == null && !StringUtils.isEmpty(session.getBluetoothDeviceId())) {
            // buildTotalModel receives null here and creates the model itself. Notification
            // 1048598 then carries the date string.
            total = buildTotalModel(total, currData_0x29, session);
            //不存在该数据,则保存进去
            SportDataManager.getInstance().save(total);
            Logs.logPint("8888", "日数据:不存在该数据,正在保存...");
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048598, date));
        } else if (total != null && (StringUtils.toDouble(currData_0x29.getSportCalories(), 0d) != total.getSportCalories()
                || StringUtils.toDouble(currData_0x29.getSportDistances(), 0d) != total.getSportDistances()
                || StringUtils.toDouble(currData_0x29.getSportSteps(), 0d) != total.getSportSteps())
                && currData_0x29.getSportType() == total.getSportType()) {
            // Update path: reached when a stored total of this sport type exists and the incoming
            // values differ.
            total = buildTotalModel(total, currData_0x29, session);
            Logs.logPint("8888", "日数据:存在该数据,正在更新...");
            // Unlike syncSportDay, this path overwrites every field, band totals included, and
            // rereads activity and sleep time. The update uses the same date, sport type, uid and
            // device as the query.
            SportDataManager.getInstance().update(total, StringUtils.toLong(date, 0L), currData_0x29.getSportType(), String.valueOf(session.getUid()), session.getBluetoothDeviceId());
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048598, date));
        }
    }


    /**
     * 汇总运动日数据
     */
    private CurrData_0x29 aggregateSportData(List<TbV3SportModel> modelList) {
        CurrData_0x29 currData_0x29 = new CurrData_0x29();
        double totalCalories = 0;
        int totalSteps = 0;
        double totalDistance = 0;
        try {
            // The sport type is fixed at 1, the type syncSportDay queries and updates. Totals,
            // times, count and activity time start at zero, and the loop leaves them that way.
            currData_0x29.setSportType(1);
            currData_0x29.setTotalCalories(String.valueOf(0));
            currData_0x29.setTotalSteps(String.valueOf(0));
            currData_0x29.setStartTime(0);
            currData_0x29.setEndTime(0);
            currData_0x29.setCount(0);
            currData_0x29.setActivityTime(0);
            // Each pass overwrites year, month and day, so the result carries the date of the last
            // segment. With an empty list those fields are never set, and the sums come out as 0.
            for (TbV3SportModel model : modelList) {
                currData_0x29.setYear(model.getYear());
                currData_0x29.setMonth(model.getMonth());
                currData_0x29.setDay(model.getDay());
                totalCalories += model.getCalorie();
                HashMap<String, Double> hashMap = SportRecordDao.getInstance().parseDetail(model.getDetail_data());
                // totalSteps is an int, so the compound assignment narrows after each addition.
                // For steps of 10.7 then 20.6, the total becomes (int)10.7 = 10, then (int)(10 +
                // 20.6) = 30. A missing step or distance entry unboxes null and throws.
                totalSteps += hashMap.get("step");
                totalDistance += hashMap.get("distance");
            }
            // The sums are written only after the loop. If the loop throws, the catch returns the
            // object without them.
            currData_0x29.setSportCalories(String.valueOf(totalCalories));
            currData_0x29.setSportDistances(String.valueOf(totalDistance));
            currData_0x29.setSportSteps(String.valueOf(totalSteps));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currData_0x29;
    }


    /**
     * Every field listed below is overwritten from currData_0x29 and the session. Passing a stored
     * model only keeps that object and any fields this method does not set.
     */
    private synchronized TbV3SportTotalModel buildTotalModel(TbV3SportTotalModel model, CurrData_0x29 currData_0x29, Session session) {
        if (model == null) {
            model = new TbV3SportTotalModel();
        }
        String date = currData_0x29.getYear() + StringUtils.padZero(currData_0x29.getMonth()) + StringUtils.padZero(currData_0x29.getDay());
        // The week is computed from the record's own date, unlike onHeartRateDetail, which uses
        // the clock.
        int weekUtc = DateUtil.getWeekOf(DateUtil.parse(date, "yyyyMMdd"));
        HashMap dayDataMap = DailyStatsDao.getInstance().getSleepSummary("TAG_DATE_DAY", StringUtils.toLong(date, 0L));
        // Activity time is read back from the stored segments for this date, uid and device, not
        // taken from currData_0x29.
        int activityTime = SportRecordDao.getInstance().getActivityTime(StringUtils.toLong(date, 0L), String.valueOf(session.getUid()), session.getBluetoothDeviceId());
        model.setUid(String.valueOf(session.getUid()));
        model.setBluetoothDeviceId(session.getBluetoothDeviceId());
        model.setTotalCalories(StringUtils.toDouble(currData_0x29.getTotalCalories(), 0d));
        model.setTotalSteps(StringUtils.toDouble(currData_0x29.getTotalSteps(), 0d));
        model.setCount(currData_0x29.getCount());
        model.setSportType(currData_0x29.getSportType());
        model.setYear(currData_0x29.getYear());
        model.setMonth(currData_0x29.getMonth());
        model.setDay(currData_0x29.getDay());
        model.setWeek(weekUtc);
        model.setStart_time(currData_0x29.getStartTime());
        model.setEnd_time(currData_0x29.getEndTime());
        model.setActivity_time(activityTime);
        // getSleepSummary must return a map with a DURING entry. A missing entry makes toString
        // throw NullPointerException.
        model.setSleepTime(StringUtils.toInt(dayDataMap.get("DURING").toString(), 0));
        model.setSportCalories(StringUtils.toDouble(currData_0x29.getSportCalories(), 0d));
        model.setSportDistances(StringUtils.toDouble(currData_0x29.getSportDistances(), 0d));
        model.setSportSteps(StringUtils.toDouble(currData_0x29.getSportSteps(), 0d));
        model.setDate(StringUtils.toLong(date, 0L));
        return model;
    }


    /**
     * 同步运动日数据
     */
    public void syncSportDay(TbV3SportModel sportModel, Session session) {
        try {
            long date = sportModel.getDate();
            // Only days other than today are rebuilt from segments; today's segments leave the day
            // total untouched here. The segment's date long is compared with today's yyyyMMdd,
            // parsed the same way.
            if (date != StringUtils.toLong(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"), 0L)) {
                Logs.logPint("TAG", "开始使用往日的分段数据更新日数据:" + sportModel.getDate());
                List<TbV3SportModel> modelList = SportRecordDao.getInstance().queryByDate(date, String.valueOf(session.getUid()),
                        session.getBluetoothDeviceId());
                if (modelList != null) {
                    // Queried with sport type 1, the type aggregateSportData stamps on its result.
                    TbV3SportTotalModel totalModel = SportDataManager.getInstance().query(date, 1, String.valueOf(session.getUid()),
                            session.getBluetoothDeviceId());
                    if (totalModel == null) {
                        TbV3SportTotalModel sportTotalModel = buildTotalModel(totalModel, aggregateSportData(modelList), session);
                        SportDataManager.getInstance().save(sportTotalModel);
                    } else {
                        double steps = StringUtils.toDouble(aggregateSportData(modelList).getSportSteps(), 0f);
                        double calories = StringUtils.toDouble(aggregateSportData(modelList).getSportCalories(), 0f);
                        double distance = StringUtils.toDouble(aggregateSportData(modelList).getSportDistances(), 0f);
                        // A rebuild never lowers a stored total. If any of the three new sums is
                        // below its stored value, nothing is written: a stored 5000 steps against
                        // a segment sum of 4800 leaves the row unchanged even if calories rose.
                        if (steps < totalModel.getSportSteps() || calories < totalModel.getSportCalories() || distance < totalModel
                                .getSportDistances()) {
                            Log.d("update_error", "checkMinutesWithSportData: 更新后的数据小于更新前的数据，无法跟新");
                        } else {
                            // The segments give the sums and the activity and sleep times; the band's
                            // own totals, times and count stay as stored.
                            TbV3SportTotalModel sportTotalModel = buildTotalModel(null, aggregateSportData(modelList), session);
                            totalModel.setSportSteps(steps);
                            totalModel.setSportCalories(calories);
                            totalModel.setSportDistances(distance);
                            totalModel.setActivity_time(sportTotalModel.getActivity_time());
                            totalModel.setSleepTime(sportTotalModel.getSleepTime());
                            SportDataManager.getInstance().update(totalModel, date, 1, String.valueOf(session.getUid()),
                                    session.getBluetoothDeviceId());
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so onSportResult still posts its
            // notification afterwards.
            e.printStackTrace();
        }
    }

    /**
     * 返回固件信息，
     */
    public void onFirmwareInfo(FMdeviceInfo info) {
        if (info == null) {
            return;
        }
        // Info with an oadmode of zero or below is ignored before anything is logged or stored.
        if (info.getOadmode() <= 0) {
            return;
        }

        Logs.logPint("固件信息:", info.toString());
        // This model only carries address, model and version into the settings, the notification
        // and the I5/I7 check. Nothing here saves it as a row.
        BluetoothDeviceModel model = new BluetoothDeviceModel();
        model.setBleAddr(info.getBleAddr());
        model.setDeviceModel(info.getModel());
        model.setDeviceVersion(info.getSwversion());
        Session session = ZeronerMyApplication.getInstance().getSession();
        TbV3BraceletDeviceModel deviceModel = BraceletDataManager.getInstance().queryDevice(String.valueOf(session.getUid()),
                session.getBluetoothDeviceId());

        // When a bracelet is stored for this user, info from a different address is ignored. Both
        // sides are compared by isSameAddress.
        if(deviceModel != null){
            String storedAddress = StringUtils.toAddress(deviceModel.getBluetoothDeviceId());
            if(!isSameAddress(info.getBleAddr(), storedAddress)){
                return;
            }
        }
        //存储进去
        DeviceSettingStore.save(ZeronerMyApplication.getInstance(), ZeronerMyApplication
                .getInstance().getSession().getBluetoothDeviceId(), "GUJIAN_VERSION", info.getSwversion());
        // Both settings are keyed by the session's current device id, the same id used to query
        // the stored bracelet above.
        DeviceSettingStore.save(ZeronerMyApplication.getInstance(), ZeronerMyApplication.getInstance().getSession()
                .getBluetoothDeviceId(), "GUJIAN_MODEL", model.getDeviceModel());

        // The stored bracelet row is rewritten only when the model or the version changed. With no
        // stored bracelet, BraceletDataManager is not written at all.
        if (deviceModel != null && (!info.getModel().equals(deviceModel.getBluetoothDeviceModel()) || !info.getSwversion().equals(deviceModel
                .getBluetoothDeviceVersion()))) {
            deviceModel.setBluetoothDeviceModel(info.getModel());
            deviceModel.setBluetoothDeviceVersion(info.getSwversion());
            BraceletDataManager.getInstance().updateDevice(String.valueOf(session.getUid()), session.getBluetoothDeviceId(), deviceModel);
        }
        // Posted for every accepted info, whether it changed or not.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048594, model));

        //若存在这个key,则HadI5被绑过
        if (model.getDeviceModel().contains("I5") || model.getDeviceModel().contains("I7")) {
            // This is a substring match, so any model name containing I5 or I7 sets the flag.
            // Nothing here clears it.
            SharedPrefs.putBoolean(ZeronerMyApplication.getInstance(), "HADI5_BIND",true);
        }
    }

    /**
     * Strings of exactly 12 characters are cut to their first 8 before comparing; other lengths
     * are compared whole. Two 12-character strings that share their first 8 characters therefore
     * match, and so does a 12-character string against its own 8-character prefix. Both arguments
     * must be non-null.
     */
    private boolean isSameAddress(String address, String otherAddress) {
        if (address.length() == 12) {
            address = address.substring(0, 8);
        }
        if (otherAddress.length() == 12) {
            otherAddress = otherAddress.substring(0, 8);
        }
        return address.equals(otherAddress);
    }

    /**
     * 按键事件处理
     */
    public void onKeyEvent(final KeyModel key) {
        Log.d("8888", "parseKeyMode: ");
        // Codes 1 and 7 both open the selfie camera, and 2 sets the find-phone flag before
        // notifying. Code 9 refreshes DeviceIdProvider; every other code is ignored.
        switch (key.getKeyCode()) {
            case 1:
                openCameraSelf();
                break;
            case 2:
                ZeronerMyApplication.getInstance().getAppState().setFindPhone(true);
                Logs.logPint("8888", "接收到找手机广播...");
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "",
                        1048595, null));
                break;
            case 7:
                openCameraSelf();
                break;
            case 9:
                DeviceIdProvider.getInstance().refresh(ZeronerMyApplication.getInstance());
                break;
            default:
                break;
        }
    }

    /**
     * 开启自拍
     */
    private void openCameraSelf() {
        Logs.logPint("8888", "自拍开启了...");
        // Posts 1048613 with payload 0, then sets the app state's selfie flag. Nothing here clears
        // that flag.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC",
                "",1048613, 0));
        ZeronerMyApplication.getInstance().getAppState().setSelfOpenCamera(true);
    }

    /**
     * 手环电量返回
     */
    public synchronized void onPowerChanged(Power power) {
        // A null Power is dropped. Otherwise the same object is forwarded as the 1048640 payload.
        if (power != null) {
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC",
                    "", 1048640, power));
        }
    }

}
