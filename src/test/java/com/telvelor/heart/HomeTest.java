/*
 * Tests the main frame's home tab against a StandInBand connected before each case. Packets sent
 * through band.send must show up in the steps, sleep, heart-rate and chart views of NewFrameAct.
 * connectBand stores a session for the band's id and posts a Facede notification carrying it. send
 * posts further notifications the same way and drains the main looper. The home fills in
 * asynchronously, so openHome and the checks poll with waitUntil. Helpers build packets (p,
 * sendSleep), read views (text, shown, star), find a top page's WebView chart, and draw heart
 * charts on an off-screen canvas.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.fragment.main.HomeFragment;
import com.telvelor.heart.fragment.main.home.HomeTopNormalFragment;
import com.telvelor.heart.model.HeartRecord;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.HeartChart;
import com.telvelor.heart.ui.HeartChartList;
import com.telvelor.heart.ui.HeartChartNoData;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.StandInBand;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab of the main frame, fed by a bound stand-in band. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The band's address, used both as the session's device id and in the notification that binds
     * the band.
     */
    static final String ID = "C0:11:22:33:44:66";
    ZeronerMyApplication app;
    StandInBand band;
    /**
     * today is the current day; after connectBand, eve is the day before. Sleep segments that
     * start before midnight are dated eve.
     */
    Calendar today = Calendar.getInstance(), eve = Calendar.getInstance();

    @Before
    public void connectBand() {
        eve.add(Calendar.DAY_OF_MONTH, -1);
        app = ZeronerMyApplication.getInstance();
        Session session = app.getSession();
        session.setUid(7);
        session.setBluetoothDeviceId(ID);
        app.saveSession(session);
        band = new StandInBand(app, "B1", ID);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", ID);
        // Posted through send, so the main looper runs whatever this notification starts before
        // the test body begins.
        send(1048597, params);
    }

    static void send(int type, Object body) {
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", type, body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of a 10 ms real sleep and 100 ms of looper time, about 3 s real and 30
        // s simulated. The final assert turns a timeout into a failure.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    static byte[] p(Calendar day, int... values) {
        // values[0] and values[1] go to bytes 0 and 1. Bytes 2 to 4 hold the day as year minus
        // 2000, the zero-based month and the day minus 1. values[2] onward start at byte 5, so n
        // values make n + 3 bytes.
        byte[] bytes = new byte[values.length + 3];
        bytes[2] = (byte) (day.get(Calendar.YEAR) - 2000);
        bytes[3] = (byte) day.get(Calendar.MONTH);
        bytes[4] = (byte) (day.get(Calendar.DAY_OF_MONTH) - 1);
        for (int i = 0; i < values.length; i++) {
            bytes[i < 2 ? i : i + 3] = (byte) values[i];
        }
        return bytes;
    }

    void sendSleep(Calendar day, int start, int end, int type) {
        // start and end are minutes of the day, each split into a high and a low byte. For example
        // 23 * 60 = 1380 gives 1380 >> 8 = 5 and (byte) 1380 = 100.
        band.send(0x28, p(day, 1, 0, 0, start >> 8, start, end >> 8, end, type, 0));
    }

    /** Last night: light 23:00-00:30, deep 00:30-03:00, awake 03:00-03:20, light 03:20-06:00. */
    void sendNight() {
        // Each segment ends where the next starts. Only the first, which begins before midnight,
        // is dated eve.
        sendSleep(eve, 23 * 60, 30, 4);
        sendSleep(today, 30, 180, 3);
        sendSleep(today, 180, 200, 1);
        sendSleep(today, 200, 360, 4);
    }

    /** Today's totals: 600 steps, 50 kcal, 400 m; and heart rate 70, 72 and 74 from 08:00. */
    void sendTodaysSportAndHeart() {
        band.send(0x29, p(today, 1, 1, 1, 0xE0, 2, 0x1C, 0, 3, 0xE8, 0, 60, 0, 2, 0x58, 0, 50, 1, 0x90, 0, 30));
        band.send(0x53, p(today, 0, 0, 8, 70, 72, 74));
    }

    NewFrameAct openHome() throws Exception {
        final NewFrameAct act = Robolectric.buildActivity(NewFrameAct.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The sleep score and heart history fill in later, so both views must exist and
                // the score be non-empty before any test reads them.
                return act.findViewById(R.id.sleepPoint) != null && text(act, R.id.sleepPoint).length() > 0
                        && act.findViewById(R.id.heartHistory) != null;
            }
        });
        return act;
    }

    static String text(NewFrameAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static boolean shown(NewFrameAct act, int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int star(NewFrameAct act, int id) {
        // The resource id the star's drawable was created from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    /** The chart of the home's top page with that key. */
    static WebView chart(NewFrameAct act, String key) {
        // HomeFragment is found by its class-name tag, then its child pages are searched for the
        // one whose key argument matches. Returns null when none does.
        Fragment home = act.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof HomeTopNormalFragment && key.equals(page.getArguments().getString("key"))) {
                return (WebView) page.getView().findViewById(R.id.webView);
            }
        }
        return null;
    }

    @Test
    public void homeShowsTodaysStepsSleepAndHeartRateFromTheBandAndNoDataForAnEmptyDay() throws Exception {
        sendNight();
        sendTodaysSportAndHeart();
        final NewFrameAct act = openHome();

        assertEquals("600", text(act, R.id.tvSteps));
        assertEquals("0.40 km", text(act, R.id.tvDistance));
        assertFalse(shown(act, R.id.tvSportNoData));
        // Total sleep runs from 23:00 to 06:00, 420 minutes, less 20 awake: 400 minutes, shown as
        // 06:40.
        assertEquals("06:40", text(act, R.id.tvAvgSleepTime));
        assertFalse(shown(act, R.id.sleep_null_data));
        assertTrue(shown(act, R.id.heartChart));
        assertFalse(shown(act, R.id.heartChartNoData));
        ListView history = act.findViewById(R.id.heartHistory);
        assertEquals(1, history.getAdapter().getCount());
        // The three heart values 70, 72 and 74 make one history entry giving their average, lowest
        // and highest.
        assertTrue(((HeartRecord) history.getAdapter().getItem(0)).getInfoText().contains("average 72 bpm, lowest 70, highest 74"));

        Thread.sleep(600); // sleep results within 500 ms of the last are dropped
        HashMap<String, Object> day = new HashMap<String, Object>();
        day.put("key", "TAG_BOTTOM_SPORT");
        // A day with no stored data. After it the steps read 0 and every no-data view shows.
        day.put("data_value", "20200101");
        send(1048641, day);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(act, R.id.tvSportNoData) && shown(act, R.id.sleep_null_data) && shown(act, R.id.heartChartNoData);
            }
        });
        assertEquals("0", text(act, R.id.tvSteps));
        assertFalse(shown(act, R.id.heartChart));
    }

    static String series(int length, int at, String value) {
        // Builds a bracketed comma list of length zeros with value at index at; series(3, 1, "5")
        // gives [0,5,0].
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < length; i++) {
            text.append(i > 0 ? "," : "").append(i == at ? value : "0");
        }
        return text.append("]").toString();
    }

    /** The chart shown on its own, its period a week named by text equal to the type's but its own, as a rebuilt bundle gives. */
    static <T extends Fragment> T showWeekOf(T chart, String week) {
        Bundle args = new Bundle();
        args.putString("key", "TAG_BOTTOM_SPORT");
        args.putSerializable("dateType", new String("TAG_DATE_WEEK"));
        args.putString("tempWeek", week);
        chart.setArguments(args);
        // The chart is added alone to a fresh FragmentActivity. Pending transactions are run so
        // its view is created before it is returned.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return chart;
    }

    @Test
    public void aTopChartGivenAWeekInItsArgumentsAsksForThatWeek() throws Exception {
        // The chart's dateValue must be the "12" given as tempWeek.
        assertEquals("12", CameraTest.field(showWeekOf(new HomeTopNormalFragment(), "12"), "dateValue"));
    }

    @Test
    public void switchingDayWeekMonthAndYearReloadsTheChartWithThatPeriodsValues() throws Exception {
        // A 12.3 kcal run at 08:00 and the day's 50 kcal
        band.send(0x28, p(today, 1, 0, 1, 1, 0xE0, 2, 0x1C, 0, 123, 0, 1, 0xF4, 1, 0x90, 30));
        sendTodaysSportAndHeart();
        final NewFrameAct act = openHome();
        // Children 0 to 3 of dateTypeLayout pick day, week, month and year, in the order of
        // expected. The loop clicks 1, 2, 3, 0, so each click changes the period and it ends back
        // on day.
        ViewGroup periods = act.findViewById(R.id.dateTypeLayout);
        // The day series holds the run's 12.3 kcal at hour 8, while the week, month and year
        // series hold the day's 50 kcal at today's index.
        String[] expected = {series(24, 8, "12.3"),
                series(7, (today.get(Calendar.DAY_OF_WEEK) - today.getFirstDayOfWeek() + 7) % 7, "50"),
                series(today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH) - 1, "50"),
                series(12, today.get(Calendar.MONTH), "50")};
        for (final int i : new int[]{1, 2, 3, 0}) {
            periods.getChildAt(i).performClick();
            // The surrounding commas require the series to be a whole argument of the last
            // evaluated script, not part of a longer array.
            final String values = "," + expected[i] + ",";
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    String js = shadowOf(chart(act, "TAG_BOTTOM_SPORT")).getLastEvaluatedJavascript();
                    return js != null && js.contains(values);
                }
            });
        }
    }

    @Test
    public void theSyncButtonSendsTheTimeToTheBandAndStopsSpinning() throws Exception {
        final NewFrameAct act = openHome();
        View sync = act.findViewById(R.id.actionView);
        sync.performClick();
        // While syncing, the button spins and cannot be clicked.
        assertNotNull(sync.getAnimation());
        assertFalse(sync.isClickable());

        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the band has received a type 0x08 packet whose first byte is the current
        // year minus 2000. A second later the spinner stops and the button is clickable again.
        byte[] time = band.received(0x08);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, time[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(sync.getAnimation());
        assertTrue(sync.isClickable());
    }

    @Test
    public void dailySleepShowsLastNightAndTheMarkedSegmentIn12Or24Hours() throws Exception {
        sendNight();
        // With target_hour false, times are in 12 hours, so the 23:00 start reads 11:00. Saving
        // true later makes it read 23:00.
        DeviceSettingStore.save(app, ID, "target_hour", false);
        final NewFrameAct act = openHome();
        assertEquals("83", text(act, R.id.sleepPoint));
        // Deep sleep is 00:30 to 03:00, 150 minutes or 02:30. Light sleep is 90 + 160 = 250
        // minutes or 04:10.
        assertEquals("02:30", text(act, R.id.tvAvgDeepTime));
        assertEquals("04:10", text(act, R.id.tvAvgLightTime));
        assertEquals("11:00", text(act, R.id.tvAvgGoingOnSleepTime));
        assertEquals("06:00", text(act, R.id.tvAvgGoingUpSleepTime));
        assertEquals(R.drawable.img_starhalf, star(act, R.id.stare5));

        // The deep segment, 00:30 to 03:00, is the second of the night's 420 minutes.
        View bar = act.findViewById(R.id.home_sleep_chart);
        // x at 150/420 of the width is 150 minutes after 23:00, which is 01:30. That falls inside
        // the deep segment, so its start and end are shown.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 150f / 420);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 150f / 420);
        assertEquals("00:30", text(act, R.id.textView1));
        assertEquals("03:00", text(act, R.id.textView2));

        DeviceSettingStore.save(app, ID, "target_hour", true);
        // With the sleep target set to 800, the same night reloaded by notification 1048645 scores
        // 50 and lights fewer stars.
        SharedPrefs.putInt(app, "PARAM_SLEEP_TARGET", 800);
        Thread.sleep(600); // results within 500 ms of the last are dropped
        send(1048645, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(act, R.id.sleepPoint).equals("50");
            }
        });
        assertEquals("23:00", text(act, R.id.tvAvgGoingOnSleepTime));
        assertEquals(R.drawable.img_starhalf, star(act, R.id.stare3));
        assertEquals(R.drawable.img_starempty, star(act, R.id.stare4));
    }

    @Test
    public void aNightFrom2310To0630GivesTheDaySleepChartAMaximum() throws Exception {
        sendSleep(eve, 23 * 60 + 10, 60, 4);
        sendSleep(today, 60, 6 * 60 + 30, 3);
        final NewFrameAct act = openHome();
        final String[] script = new String[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                script[0] = shadowOf(chart(act, "TAG_BOTTOM_SLEEP")).getLastEvaluatedJavascript();
                return script[0] != null;
            }
        });
        // showChart(title, labels, values, max, min, mode)
        Matcher max = Pattern.compile("\\]\\],([0-9.]+),[0-9.]+,\"WEBVIEW_SLEEP_DAY\"\\)$").matcher(script[0]);
        assertTrue(script[0], max.find());
        assertTrue(script[0], Double.parseDouble(max.group(1)) > 0);
    }

    @Test
    public void todaysTotalSentAgainWithMoreStepsIsWhatHomeShows() throws Exception {
        sendTodaysSportAndHeart();
        final NewFrameAct act = openHome();
        assertEquals("600", text(act, R.id.tvSteps));

        // the same total with 4350 steps
        band.send(0x29, p(today, 1, 1, 1, 0xE0, 2, 0x1C, 0, 3, 0xE8, 0, 60, 0, 0x10, 0xFE, 0, 50, 1, 0x90, 0, 30));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(act, R.id.tvSteps).equals("4350");
            }
        });
    }

    @Test
    public void newDataFromTheBandRefreshesTodaysView() throws Exception {
        final NewFrameAct act = openHome();
        // Opened with nothing stored, every part shows its no-data view. The packets then arrive
        // while home is open.
        assertTrue(shown(act, R.id.tvSportNoData));
        assertTrue(shown(act, R.id.sleep_null_data));
        assertTrue(shown(act, R.id.heartChartNoData));

        Thread.sleep(600); // sleep results within 500 ms of the last are dropped
        sendNight();
        sendTodaysSportAndHeart();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(act, R.id.tvSteps).equals("600") && !shown(act, R.id.sleep_null_data) && shown(act, R.id.heartChart);
            }
        });
        assertEquals("83", text(act, R.id.sleepPoint));
        assertEquals(1, ((ListView) act.findViewById(R.id.heartHistory)).getAdapter().getCount());
    }

    static Canvas canvas() {
        // A 300 by 200 ARGB bitmap gives an off-screen canvas to draw on.
        return new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void theHeartChartsMadeInCodeWithOnlyAContextDraw() {
        // Each chart is built with its context-only constructor and must draw without throwing.
        new HeartChart(app).draw(canvas());
        new HeartChartList(app).draw(canvas());
        new HeartChartNoData(app).draw(canvas());
    }

    @Test
    public void theHeartChartLeavesTheCanvasAsItFoundIt() {
        Canvas canvas = canvas();
        new HeartChart(app, null).draw(canvas);
        // A new canvas has a save count of 1, so drawing must restore every save it makes.
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void aHistoryChartWhoseDataIsSetToNullStillDraws() {
        HeartChartList list = new HeartChartList(app, null);
        // With its data set to null, the history chart must still draw without throwing.
        list.setData(null);
        list.draw(canvas());
    }
}
