/*
 * Drives the GPS workout screens on Robolectric, using the app's own FinalDb. The tests cover the
 * start page's totals per sport type and a live run fed simulated fixes, then saved, discarded or
 * continued. They also cover the fallback when the GPS provider is missing and the history list
 * grouped by month. Tests seed rows through run(), advance the shared clock in fix(), and use
 * waitFor where screens fill in from work on other threads. Before each test the location
 * permission is granted and LocationTracker's static instance is cleared, so the tracker is
 * rebuilt on that test's location manager.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.activity.common.AddGpsSportAct;
import com.telvelor.heart.activity.common.GpsRecordAct;
import com.telvelor.heart.activity.common.ShowGPSAct;
import com.telvelor.heart.activity.common.ShowGPSListAct;
import com.telvelor.heart.model.TbV3GpsModel;
import com.telvelor.heart.model.TbV3GpsTotalModel;
import com.telvelor.heart.util.LocationTracker;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.belveto.framework.controller.database.FinalDb;
import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GpsWorkoutTest {
    /**
     * Read once per test instance. run() and all the database checks go through this db.
     */
    final ZeronerMyApplication app = ZeronerMyApplication.getInstance();
    final FinalDb db = app.getDb();
    /**
     * A fixed time in milliseconds used for seeded runs and fix times; each fix() adds 10 000 ms.
     */
    long clock = 1700000000000L;

    @Before
    public void grantLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The tracker is one per process; each test has a new application and location manager.
        java.lang.reflect.Field tracker = LocationTracker.class.getDeclaredField("instance");
        // Clearing the static field makes the next LocationTracker use build a new one. Otherwise
        // a tracker from an earlier test could stay bound to a manager that no longer receives the
        // simulated fixes.
        tracker.setAccessible(true);
        tracker.set(null, null);
    }

    /** Runs the main looper until the condition holds; commands answer from their own thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 10 ms real sleep plus draining the main looper, about 2 s, so
        // results posted from another thread are handled. The final assert turns a timeout into a
        // failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    TbV3GpsTotalModel run(int sportType, long startTime, double km, double seconds) {
        TbV3GpsTotalModel run = new TbV3GpsTotalModel();
        run.setUid("0");
        run.setSportType(sportType);
        // date is the start day as a yyyyMMdd number in the default time zone. avg_pace is minutes
        // per km: 1800 s over 5 km gives 1800 / 60 / 5 = 6.0.
        run.setDate(Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(startTime)));
        run.setStart_time(startTime);
        run.setTotalDistance(km);
        run.setTotalTime(seconds);
        run.setAvg_pace(seconds / 60 / km);
        run.setTotalCalories(km * 62);
        db.save(run);
        return run;
    }

    static void tap(View view, float x) {
        // A down and an up at the same x, 5 px from the top, make a tap at that horizontal
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void startPageShowsTheTotalsOfTheChosenSportType() throws InterruptedException {
        run(1, clock, 5, 1800);
        run(1, clock + 86400000L, 5, 1500);
        run(2, clock, 20, 3600);
        final Activity page = Robolectric.buildActivity(AddGpsSportAct.class).setup().get();
        final View root = page.findViewById(android.R.id.content);
        // Run is chosen at first: 2 runs, 55 minutes over 10 km.
        waitFor(() -> text(root, R.id.sport_count).equals("2"));
        // Type 1's two runs give 1800 + 1500 = 3300 s, shown as 55 minutes. 55 minutes over 10 km
        // is 5.5 min/km, written 5'30''.
        assertEquals("55", text(root, R.id.sport_time));
        assertEquals("5'30''", text(root, R.id.sport_pace));

        View types = root.findViewById(R.id.sport_type);
        // A tap at five sixths of the width selects type 2, whose single 20 km in 3600 s gives 60
        // minutes and 3'00'' per km.
        tap(types, types.getWidth() * 5 / 6f);
        waitFor(() -> text(root, R.id.sport_count).equals("1"));
        assertEquals("60", text(root, R.id.sport_time));
        assertEquals("3'00''", text(root, R.id.sport_pace));

        // A tap at one sixth selects a type with no runs, so every total reads zero. The start
        // button then passes sportId 0, the type now chosen.
        tap(types, types.getWidth() / 6f);
        waitFor(() -> text(root, R.id.sport_count).equals("0"));
        assertEquals("0", text(root, R.id.sport_time));
        assertEquals("0'00''", text(root, R.id.sport_pace));

        root.findViewById(R.id.start_sport).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowGPSAct.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("sportId", -1));
    }

    /** Opens a run of sport 2; the countdown's frames run, and the clock with them, as it opens. */
    ShowGPSAct startRun() {
        Intent intent = new Intent(app, ShowGPSAct.class).putExtra("sportId", 2);
        ShowGPSAct act = Robolectric.buildActivity(ShowGPSAct.class, intent).setup().get();
        // Idling runs the countdown to its end. After that start_layout is gone and the run is
        // recording.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, act.findViewById(R.id.start_layout).getVisibility());
        return act;
    }

    /** A GPS fix 10 s after the last, lat degrees north. */
    void fix(double lat) {
        // The looper, and the run's timer with it, advances 10 s before each fix, so three fixes
        // read 00:00:30. clock moves by the same amount to stamp the fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        clock += 10000;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(8.5);
        location.setTime(clock);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRunFollowsTheLocationsAndSavingStoresItsRoutePointsAndPicture() throws InterruptedException {
        ShowGPSAct act = startRun();
        View root = act.findViewById(android.R.id.content);
        fix(47.0);
        fix(47.001);
        fix(47.002);
        // Each 0.001 degree of latitude is about 111 m, so the two steps give about 0.22 km.
        assertEquals("0.22", text(root, R.id.gps_distance));
        assertEquals("00:00:30", text(root, R.id.gps_time));

        // Pause, then end a second later: the run is saved with its points and the route's picture.
        ViewGroup buttons = (ViewGroup) act.findViewById(R.id.button_select);
        // Child 2 of button_select acts as pause and child 0 as end. The positive button of the
        // dialog then raised confirms the save.
        buttons.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buttons.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(act::isFinishing);

        // Exactly one run row exists, of sport 2. Its distance is within 0.005 km and its time
        // within 0.5 s of what the screen showed.
        assertEquals(1, db.findAllByWhere(TbV3GpsTotalModel.class, "1=1").size());
        List<TbV3GpsTotalModel> runs = db.findAllByWhere(TbV3GpsTotalModel.class, "sportType=?", "2");
        TbV3GpsTotalModel saved = runs.get(0);
        assertEquals(0.22, saved.getTotalDistance(), 0.005);
        assertEquals(30, saved.getTotalTime(), 0.5);
        // The three fixes are stored as three points under the run's id, ordered by time, with the
        // first and last keeping their latitudes. The route picture is a file in the gps cache
        // directory, named by the start time.
        List<TbV3GpsModel> points = db.findAllByWhere(TbV3GpsModel.class, "activityId=? order by time", "" + saved.getId());
        assertEquals(3, points.size());
        assertEquals(47.0, points.get(0).getLatitude(), 1e-9);
        assertEquals(47.002, points.get(2).getLatitude(), 1e-9);
        File picture = new File(BitmapUtils.getDiskCacheDir(app, "gps"), saved.getStart_time() + ".jpg");
        assertTrue(picture.length() > 0);
    }

    @Test
    public void withoutAGpsProviderARunStartsOnTheNetworksFixes() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With only the network provider left, the run must still register exactly one location
        // update listener.
        shadowOf(locations).removeProvider(LocationManager.GPS_PROVIDER);
        startRun();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void continueKeepsTheRunGoingAndDiscardStoresNothing() {
        ShowGPSAct act = startRun();
        View root = act.findViewById(android.R.id.content);
        fix(47.0);
        fix(47.001);
        // Back raises a dialog. Its negative button keeps recording, so a third fix still adds
        // distance; its neutral button finishes and saves no run or point rows.
        act.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        fix(47.002);
        assertEquals("0.22", text(root, R.id.gps_distance));
        assertFalse(act.isFinishing());

        act.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(act.isFinishing());
        assertEquals(0, db.findAllByWhere(TbV3GpsTotalModel.class, "1=1").size());
        assertEquals(0, db.findAllByWhere(TbV3GpsModel.class, "1=1").size());
    }

    @Test
    public void historyListsTheRunsByMonthAndOpensARoute() throws InterruptedException {
        // Two type 1 runs a day apart, plus a type 2 run 40 days earlier with three points. The
        // list shows the newest first, and only a month's first row shows its header, so the
        // second row's header is hidden.
        run(1, clock, 5, 1800);
        run(1, clock - 86400000L, 3, 1200);
        TbV3GpsTotalModel older = run(2, clock - 40 * 86400000L, 12, 2400);
        for (double lat : new double[]{47.0, 47.01, 47.02}) {
            TbV3GpsModel point = new TbV3GpsModel();
            point.setActivityId(older.getId());
            point.setTime(older.getStart_time());
            point.setLatitude(lat);
            point.setLongitude(8.5);
            db.save(point);
        }
        ShowGPSListAct list = Robolectric.buildActivity(ShowGPSListAct.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.gps_list);
        shadowOf(listView).populateItems();
        assertEquals(3, listView.getCount());
        View first = listView.getChildAt(0), second = listView.getChildAt(1), third = listView.getChildAt(2);
        assertEquals("2023.11", text(first, R.id.month_year));
        assertEquals(View.VISIBLE, first.findViewById(R.id.month_year).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.month_year).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.month_year).getVisibility());
        assertEquals("5.0", text(first, R.id.tv_distance));
        // The first row is the 5 km run in 1800 s, giving 00:30:00 and 1800 / 60 / 5 = 6'00'' per
        // km.
        assertEquals("00:30:00", text(first, R.id.tv_span_time));
        assertEquals("6'00''", text(first, R.id.tv_pace));
        assertEquals("12.0", text(third, R.id.tv_distance));

        // Clicking row 2 opens GpsRecordAct for the older run, passing its id and start time.
        // Building that activity from the intent must set up without throwing.
        shadowOf(listView).performItemClick(2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GpsRecordAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.getId(), intent.getIntExtra("activityId", 0));
        assertEquals(older.getStart_time(), intent.getLongExtra("startTime", 0));
        Robolectric.buildActivity(GpsRecordAct.class, intent).setup();
    }
}
