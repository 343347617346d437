/*
 * Robolectric tests of the sport and sleep detail screens reached from the home tab, with the band
 * connected and fed through HomeTest's helpers. BarChartView's private fields values, goal, marked
 * and scrollOffset are read by reflection, both to check what a chart holds and to work out where
 * to tap a bar. Data reaches the screens asynchronously, so each test waits with
 * HomeTest.waitUntil until a bar or a text shows the expected value before it asserts anything
 * else. Sleep cases feed two nights through sendNights, and every expected average, longest and
 * shortest time below is worked out from those two durations.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelor.heart.activity.common.DetailSportAct;
import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.activity.common.SleepStatusAct;
import com.telvelor.heart.fragment.main.home.HomeTopSportWeekFragment;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.BarChartView;
import com.telvelor.heart.util.DateUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The week and month charts of sport and sleep, opened from the home tab, fed by the stand-in band. */
@RunWith(RobolectricTestRunner.class)
public class DetailChartsTest {
    /**
     * Used as a fixture: its app, today and eve fields are set by these tests before they call its
     * send helpers.
     */
    final HomeTest home = new HomeTest();

    @Before
    public void connectBand() {
        home.connectBand();
        Session session = home.app.getSession();
        // The step target of 10000 is saved to the session so that the week chart's goal field can
        // be checked against it.
        session.setTargetSteps(10000);
        home.app.saveSession(session);
    }

    /**
     * Reads a private BarChartView field by name. A renamed field makes getDeclaredField throw
     * NoSuchFieldException, which fails the test.
     */
    static Object chart(View chart, String name) throws Exception {
        Field field = BarChartView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(chart);
    }

    static float[] values(View chart) throws Exception {
        return (float[]) chart(chart, "values");
    }

    /** The home on that period (1 week, 2 month), its chart of that key tapped: the screen it opens. */
    Intent tapHomeChart(NewFrameAct frame, int period, String key) {
        ((ViewGroup) frame.findViewById(R.id.dateTypeLayout)).getChildAt(period).performClick();
        // Runs the work posted by the period switch before the chart is touched, so the tap lands
        // on the chart for the new period.
        shadowOf(Looper.getMainLooper()).idle();
        // A down and an up at x = 10 on the home chart count as a tap. The intent is then taken
        // from the frame's shadow and is null if nothing was started.
        HomeTest.touch(HomeTest.chart(frame, key), MotionEvent.ACTION_DOWN, 10);
        HomeTest.touch(HomeTest.chart(frame, key), MotionEvent.ACTION_UP, 10);
        return shadowOf(frame).getNextStartedActivity();
    }

    static void tap(View chart, int index) throws Exception {
        // Aims at the centre of slot index when the width is split into 7 slots, shifted by the
        // chart's scroll offset. For example, a width of 700, an offset of 0 and index 2 give 0 +
        // 700 × 2.5 / 7 = 250.
        float x = (Float) chart(chart, "scrollOffset") + chart.getWidth() * (index + 0.5f) / 7;
        HomeTest.touch(chart, MotionEvent.ACTION_DOWN, x);
        HomeTest.touch(chart, MotionEvent.ACTION_UP, x);
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void theWeeksSportShowsSevenDaysOfTheChosenValueUnderItsTargetWithTodayMarked() throws Exception {
        home.sendTodaysSportAndHeart();
        Intent intent = tapHomeChart(home.openHome(), 1, "TAG_BOTTOM_SPORT");
        assertEquals(DetailSportAct.class.getName(), intent.getComponent().getClassName());
        DetailSportAct act = Robolectric.buildActivity(DetailSportAct.class, intent).setup().get();
        final View bars = act.findViewById(R.id.barchart);
        Calendar now = Calendar.getInstance();
        // Gives today's position counted from the locale's first weekday. Sunday first with
        // Wednesday today gives (4 − 1 + 7) % 7 = 3. The + 7 keeps the result non-negative: Monday
        // first with Sunday today gives (1 − 2 + 7) % 7 = 6.
        final int today = (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;
        // Waits for today's bar to hold the 600 steps that sendTodaysSportAndHeart delivers.
        HomeTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return values(bars)[today] == 600;
            }
        });
        assertEquals(7, values(bars).length);
        assertEquals(10000, chart(bars, "goal"));
        assertEquals(today, chart(bars, "marked"));
        assertEquals(DateUtil.getWeekTitle(now.getWeekYear(), now.get(Calendar.WEEK_OF_YEAR)), text(act, R.id.detailView));

        // Choosing distance reloads the same chart. Today's bar becomes 0.4 and the goal becomes
        // 5.
        act.findViewById(R.id.sportTypes).findViewWithTag("distance").performClick();
        HomeTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return values(bars)[today] == 0.4f;
            }
        });
        assertEquals(5, chart(bars, "goal"));
    }

    @Test
    public void theWeeksSportGivenAWeekInItsArgumentsAsksForThatWeek() throws Exception {
        // showWeekOf passes "12" as the fragment's week argument, and CameraTest.field reads back
        // the dateValue the fragment kept.
        assertEquals("12", CameraTest.field(HomeTest.showWeekOf(new HomeTopSportWeekFragment(), "12"), "dateValue"));
    }

    @Test
    public void aDayTappedOnTheMonthsSportIsShownOnHome() throws Exception {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        home.today = first; // 600 steps on the 1st
        home.sendTodaysSportAndHeart();
        final NewFrameAct frame = home.openHome();
        DetailSportAct act = Robolectric.buildActivity(DetailSportAct.class, tapHomeChart(frame, 2, "TAG_BOTTOM_SPORT")).setup().get();
        final View bars = act.findViewById(R.id.chart);
        HomeTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return values(bars)[0] == 600;
            }
        });
        // The current month's chart has one bar per day up to today, not one for every day of the
        // month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), values(bars).length);

        // Tapping bar 0 closes the detail screen, and home then shows that day's 600 steps.
        tap(bars, 0);
        assertTrue(act.isFinishing());
        HomeTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTest.text(frame, R.id.tvSteps).equals("600");
            }
        });
    }

    /** Nights of days index and index + 1 of that week or month: 400 min from 23:00 and 210 min from 01:30. */
    void sendNights(Calendar start, int index) {
        // Works on a clone so the caller's Calendar is left unchanged. eve becomes day index − 1
        // and today becomes day index, so the first night is charted at index. The two sendSleep
        // spans go on day index + 1.
        Calendar day = (Calendar) start.clone();
        day.add(Calendar.DAY_OF_MONTH, index - 1);
        home.eve = (Calendar) day.clone();
        day.add(Calendar.DAY_OF_MONTH, 1);
        home.today = (Calendar) day.clone();
        home.sendNight(); // light 90, deep 150, awake 20, light 160 min: 23:00 to 06:00
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The spans run from minute 90 to 150 and from 150 to 300, which join into the 210 minutes
        // from 01:30.
        home.sendSleep(day, 90, 150, 3);
        home.sendSleep(day, 150, 300, 4);
    }

    SleepStatusAct openSleep(String dateType, String value, final String shows) throws Exception {
        Intent intent = new Intent(home.app, SleepStatusAct.class).putExtra("dateType", dateType).putExtra("data_value", value);
        final SleepStatusAct act = Robolectric.buildActivity(SleepStatusAct.class, intent).setup().get();
        HomeTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(act, R.id.sleepAverage).equals(shows);
            }
        });
        return act;
    }

    @Test
    public void theWeeksSleepShowsAverageDeepLightLongestAndShortestNightAndZerosWithoutNights() throws Exception {
        Calendar now = Calendar.getInstance();
        // Uses week 10, or week 20 when the current week is 10, so the nights sent here never fall
        // in the current week.
        int week = now.get(Calendar.WEEK_OF_YEAR) == 10 ? 20 : 10;
        sendNights(DateUtil.getWeekStart(now.getWeekYear(), week), 2);

        // Week + 1 holds no night, so every figure reads "00:00" and all seven bars are zero.
        SleepStatusAct empty = openSleep("TAG_DATE_WEEK", String.valueOf(week + 1), "00:00");
        for (int id : new int[]{R.id.sleepDeep, R.id.sleepLight, R.id.sleepMost, R.id.sleepLeast}) {
            assertEquals("00:00", text(empty, id));
        }
        assertArrayEquals(new float[7], values(empty.findViewById(R.id.sleep_week_chart)), 0);

        SleepStatusAct act = openSleep("TAG_DATE_WEEK", String.valueOf(week), "05:05");
        // Over the two nights, the average is (400 + 210) / 2 = 305 min = 05:05, the longest is
        // 400 min = 06:40 and the shortest is 210 min = 03:30.
        assertEquals("01:45", text(act, R.id.sleepDeep));
        assertEquals("03:20", text(act, R.id.sleepLight));
        assertEquals("06:40", text(act, R.id.sleepMost));
        assertEquals("03:30", text(act, R.id.sleepLeast));
        // Bars are in hours: 400 / 60 ≈ 6.67 at index 2 and 210 / 60 = 3.5 at index 3.
        assertArrayEquals(new float[]{0, 0, 400 / 60f, 3.5f, 0, 0, 0}, values(act.findViewById(R.id.sleep_week_chart)), 0.001f);
    }

    @Test
    public void theMonthsSleepShowsNightsAndBedAndGettingUpTimesAndANightTappedOnHome() throws Exception {
        final NewFrameAct frame = home.openHome();
        // Only the target class of the started screen is checked here. The month's nights are sent
        // afterwards and read on a SleepStatusAct built directly.
        Intent intent = tapHomeChart(frame, 2, "TAG_BOTTOM_SLEEP");
        assertEquals(SleepStatusAct.class.getName(), intent.getComponent().getClassName());
        Calendar month = Calendar.getInstance();
        // Uses January, or February when the current month is January, so the nights fall in a
        // past month.
        month.set(Calendar.MONTH, month.get(Calendar.MONTH) == 0 ? 1 : 0);
        month.set(Calendar.DAY_OF_MONTH, 1);
        sendNights(month, 9);

        SleepStatusAct act = openSleep("TAG_DATE_MONTH", String.valueOf(month.get(Calendar.MONTH) + 1), "05:05");
        // Bedtimes of 23:00 and 01:30 are −60 and +90 min from midnight, so their mean of +15
        // gives 00:15. Getting-up times of 06:00 and 05:00 average to 05:30.
        assertEquals("00:15", text(act, R.id.sleepToA));
        assertEquals("05:30", text(act, R.id.sleepUpA));
        View bars = act.findViewById(R.id.chart);
        // A past month's chart has a bar for each of its days.
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), values(bars).length);
        assertEquals(400 / 60f, values(bars)[9], 0.001f);

        act.findViewById(R.id.img_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.btn_off).performClick();
        assertFalse(info.isShowing());

        Thread.sleep(600); // home's sleep results within 500 ms of the last are dropped
        // Bar 9 holds the night that ends on the 10th. Tapping it closes the screen, and home then
        // shows that night's 400 min as 06:40.
        tap(bars, 9);
        assertTrue(act.isFinishing());
        HomeTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTest.text(frame, R.id.tvAvgSleepTime).equals("06:40");
            }
        });
    }
}
