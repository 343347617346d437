/*
 * Robolectric tests of the activity tab and its sport targets. Each test starts with user 7 bound
 * to a StandInBand, feeds it sport records for chosen days, then opens NewFrameAct. The tests
 * check the calorie text, newest-first pager cards loaded ten at a time, which data reloads the
 * tab, and the limit of six targets a day. Waiting mixes real sleeps with main-looper time, so
 * work on other threads can finish between checks.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iwown.android_iwown_ble.bluetooth.StandInBand;
import com.telvelor.heart.activity.common.AddActivity;
import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.activity.common.SportTypeNumAct;
import com.telvelor.heart.activity.common.TargetSetting;
import com.telvelor.heart.adapter.ActivityAdapter;
import com.telvelor.heart.manager.DayTargetManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The activity tab fed by the stand-in band, and the sport targets behind its button. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {
    static final String ID = "C0:11:22:33:44:66";
    final ZeronerMyApplication app = ZeronerMyApplication.getInstance();
    StandInBand band;
    ActivityController<NewFrameAct> frame;
    View tab;

    /**
     * Stores the session and the isbind flag, makes a StandInBand for that address, passes the
     * device id through Facede as a notification, then drains the main looper so queued work runs
     * before isConnect is checked.
     */
    @Before
    public void connectBand() {
        Session session = app.getSession();
        session.setUid(7);
        session.setBluetoothDeviceId(ID);
        app.saveSession(session);
        SharedPrefs.putBoolean(app, "isbind", true);
        band = new StandInBand(app, "B1", ID);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", ID);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048597, params));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getDeviceState().isConnect());
    }

    /**
     * Clicks the activity tab, then waits until the pager has an adapter and the calorie total is
     * filled, so tests start from a loaded tab.
     */
    void openTab() throws InterruptedException {
        frame = Robolectric.buildActivity(NewFrameAct.class).setup();
        frame.get().findViewById(R.id.tabActivity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = frame.get().findViewById(R.id.refresh_layout);
        waitFor(() -> pager().getAdapter() != null && !text(R.id.total_Calorie).isEmpty());
    }

    /**
     * Polls up to 200 times. Each round sleeps 10 ms of real time, so other threads can progress,
     * then runs 20 ms of main-looper time. The final assert fails the test if the condition never
     * held after about 2 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    ViewPager pager() {
        return (ViewPager) tab.findViewById(R.id.viewpager);
    }

    String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    int pages() {
        return pager().getAdapter().getCount();
    }

    /** A segment of that day: start minute, calories in tenths. */
    void sendSegment(Calendar day, int start, int tenths) {
        // Start and end go in as two big-endian bytes each, with the end 20 minutes after the
        // start: start 810 (13:30) becomes 3, 42 and end 830 becomes 3, 62. The day is written as
        // years since 2000, Calendar's zero-based month, and day of month minus one. Tenths take a
        // single byte, so values above 255 would wrap.
        band.send(0x28, new byte[]{1, 0, (byte) (day.get(Calendar.YEAR) - 2000), (byte) day.get(Calendar.MONTH),
                (byte) (day.get(Calendar.DAY_OF_MONTH) - 1), 1, (byte) (start >> 8), (byte) start,
                (byte) ((start + 20) >> 8), (byte) (start + 20), 0, (byte) tenths, 0, 1, (byte) 0xF4, 0, 100, 20});
    }

    /** Today's totals with these sport calories. */
    void sendToday(int calories) {
        Calendar day = Calendar.getInstance();
        // The calories go in as two big-endian bytes, so 321 becomes 1, 65.
        band.send(0x29, new byte[]{1, 1, (byte) (day.get(Calendar.YEAR) - 2000), (byte) day.get(Calendar.MONTH),
                (byte) (day.get(Calendar.DAY_OF_MONTH) - 1), 1, (byte) 0xE0, 2, 0x1C, 0, 3, (byte) 0xE8, 0, 50, 0, 2,
                0x58, (byte) (calories >> 8), (byte) calories, 1, (byte) 0x90, 0, 30});
    }

    /**
     * A drag from y 100 straight down to 900: the first move starts it, the second carries it far,
     * and the up releases it, which the tab is expected to answer with a reload.
     */
    void pull() {
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    static Calendar yesterday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        return day;
    }

    /**
     * Twelve records for yesterday start at 08:00 and then every 30 minutes, so the last is 13:30.
     * The first page holds ten, and moving the pager to item 8 must bring in the remaining two.
     */
    @Test
    public void tabShowsCaloriesAndCardsNewestFirstPagesByTenAndReloadsOnPull() throws Exception {
        openTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_null_activity).getVisibility());
        assertEquals(0, pages());

        for (int i = 0; i < 12; i++) {
            sendSegment(yesterday(), 480 + 30 * i, 10 + i);
        }
        sendToday(321);
        pull();
        waitFor(() -> pages() == 10);
        assertEquals("321 kcal", text(R.id.total_Calorie));
        assertEquals(View.GONE, tab.findViewById(R.id.layout_null_activity).getVisibility());
        // The newest record, 13:30 to 13:50, is the first card.
        View first = pager().getChildAt(0);
        assertEquals("13:30", ((TextView) first.findViewById(R.id.tvClockStartTime)).getText().toString());
        assertEquals("13:50", ((TextView) first.findViewById(R.id.tvClockEndTime)).getText().toString());

        pager().setCurrentItem(8);
        waitFor(() -> pages() == 12);

        // Coming back to the tab reloads it from the first page.
        sendSegment(yesterday(), 900, 10);
        // Minute 900 is 15:00, later than all other records, so after leaving and reopening the
        // tab it must be the first card of a fresh ten-card page.
        frame.get().findViewById(R.id.tabHome).performClick();
        frame.get().findViewById(R.id.tabActivity).performClick();
        waitFor(() -> pages() == 10 && "15:00".equals(((TextView) pager().getChildAt(0).findViewById(R.id.tvClockStartTime)).getText().toString()));
    }

    @Test
    public void sportDataForTodayReloadsTheTabButNotForAnotherDay() throws Exception {
        for (int i = 0; i < 3; i++) {
            sendSegment(yesterday(), 480 + 30 * i, 10);
        }
        openTab();
        waitFor(() -> pages() == 3);
        sendSegment(yesterday(), 600, 50);
        // Both looper runs and the real sleep give any reload a chance to happen, so an unchanged
        // count shows none was triggered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, pages());

        // Minutes 0 and 60 are 00:00 and 01:00 today; the later one is expected on the first card.
        sendSegment(Calendar.getInstance(), 0, 50);
        sendSegment(Calendar.getInstance(), 60, 50);
        // the three cards, the other day's record stored meanwhile, and today's two at the top
        waitFor(() -> pages() == 6
                && "01:00".equals(((TextView) pager().getChildAt(0).findViewById(R.id.tvClockStartTime)).getText().toString()));
    }

    /**
     * Walks the target screens: the add button opens TargetSetting, and its save opens
     * AddActivity. There the first sport and the tenth amount are chosen, and today's repeat row
     * is ticked and saved, giving a walking target worth 400 kcal for today.
     */
    @Test
    public void targetsAreAddedUpToSixADayAndDeleted() throws Exception {
        openTab();
        tab.findViewById(R.id.btnAdd).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetSetting.class.getName(), started.getComponent().getClassName());
        TargetSetting list = Robolectric.buildActivity(TargetSetting.class, started).setup().get();
        list.findViewById(R.id.btnSave).performClick();

        AddActivity add = Robolectric.buildActivity(AddActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((GridView) add.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        add.findViewById(R.id.tvAmount).performClick();
        SportTypeNumAct amounts = Robolectric.buildActivity(SportTypeNumAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ListView) amounts.findViewById(R.id.listView)).performItemClick(null, 9, 9);
        // Feeds SportTypeNumAct's result intent back to AddActivity as its activity result, since
        // separately built activities do not pass results to each other here.
        shadowOf(add).receiveResult(new Intent(add, SportTypeNumAct.class), Activity.RESULT_OK, shadowOf(amounts).getResultIntent());
        assertEquals("10000" + add.getString(R.string.day_steps), ((TextView) add.findViewById(R.id.tvAmount)).getText().toString());
        View today = todayRow(add);
        today.performClick();
        assertTrue(((CheckBox) ((ViewGroup) today).getChildAt(0)).isChecked());
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());

        assertEquals(400, DayTargetManager.getInstance().getDayTarget("7", ID));
        ListView rows = (ListView) Robolectric.buildActivity(TargetSetting.class).setup().get().findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(add.getString(R.string.sport_walking), ((TextView) row.findViewById(R.id.tvSportType)).getText().toString());
        assertEquals("~400 kcal", ((TextView) row.findViewById(R.id.tvSportValue)).getText().toString());

        // The tab shows today's target sport once it comes back.
        frame.pause().resume();
        waitFor(() -> tab.findViewById(R.id.img3).getVisibility() == View.VISIBLE);

        // Five more targets, saved straight to the database with all seven low repeat bits set,
        // bring today to six, so a seventh cannot tick today's row.
        for (int i = 0; i < 5; i++) {
            TbV3SportGroupModel group = new TbV3SportGroupModel();
            group.setUid("7");
            group.setBluetoothDeviceId(ID);
            group.setSportType(2);
            group.setWeekRepeat(0x7F);
            group.setCount(20);
            app.getDb().save(group);
        }
        AddActivity seventh = Robolectric.buildActivity(AddActivity.class).setup().get();
        View full = todayRow(seventh);
        full.performClick();
        assertFalse(((CheckBox) ((ViewGroup) full).getChildAt(0)).isChecked());
        assertEquals(seventh.getString(R.string.day_max_targets), ShadowToast.getTextOfLatestToast());

        rows = (ListView) Robolectric.buildActivity(TargetSetting.class).setup().get().findViewById(R.id.listView);
        assertEquals(6, rows.getAdapter().getCount());
        // item_right on the first row deletes that target from both the list and the database.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_right).performClick();
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(5, DayTargetManager.getInstance().getSportGroups().size());
        assertEquals(0, DayTargetManager.getInstance().getDayTarget("7", ID));
    }

    @Test
    public void sixTargetsTodayShowFiveSportIconsAndTheCards() throws Exception {
        // 1 + i % 5 gives types 1, 2, 3, 4, 5, 1: six targets but five distinct sports, so img5 is
        // expected to be visible.
        for (int i = 0; i < 6; i++) {
            TbV3SportGroupModel group = new TbV3SportGroupModel();
            group.setUid("7");
            group.setBluetoothDeviceId(ID);
            group.setSportType(1 + i % 5);
            group.setWeekRepeat(0x7F);
            app.getDb().save(group);
        }
        sendSegment(yesterday(), 480, 10);
        openTab();
        waitFor(() -> pages() == 1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img5).getVisibility());
    }

    @Test
    public void anI3CardOfAnEarlierDayShowsThatDaysEndTimeOnARecycledPage() {
        DeviceSettingStore.save(app, ID, "GUJIAN_MODEL", "I3");
        ArrayList<TbV3SportTotalModel> totals = new ArrayList<TbV3SportTotalModel>();
        // Today's hour plus 90 minutes, wrapped into one day: at 10:xx this is 690, shown as
        // 11:30; at 23:xx it is 1470 % 1440 = 30, shown as 00:30.
        int end = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + 90) % 1440;
        for (Calendar day : new Calendar[]{Calendar.getInstance(), yesterday()}) {
            TbV3SportTotalModel total = new TbV3SportTotalModel();
            total.setDate(Long.parseLong(DateUtil.format(day.getTimeInMillis(), "yyyyMMdd")));
            total.setEnd_time(end);
            totals.add(total);
        }
        ActivityAdapter adapter = new ActivityAdapter(app);
        adapter.setData(new ArrayList<TbV3SportModel>(), totals);
        // Page 1 is built from the view returned for page 0, so the adapter must overwrite the end
        // time when recycling.
        View page = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(String.format("%02d:%02d", end / 60, end % 60),
                ((TextView) page.findViewById(R.id.tvClockEndTime)).getText().toString());
    }

    /** The repeat row of today: the one that is not a plain check box. */
    static View todayRow(AddActivity add) {
        // Among the repeat-day children, today's entry is the only one that is not a CheckBox; the
        // tests read its first child as the check box.
        ViewGroup days = (ViewGroup) add.findViewById(R.id.repeatDays);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (!(days.getChildAt(i) instanceof CheckBox)) {
                return days.getChildAt(i);
            }
        }
        throw new AssertionError("no row for today");
    }
}
