/*
 * Run time is kept as movingMs plus the span since resumedAt. Pause and resume fold that open span
 * into movingMs and start or stop timeTask on a main-looper handler. From onDone on,
 * LocationTracker feeds onLocationUpdate; fixes are dropped while paused or once a save was asked
 * for, and otherwise extend points, route, the polyline and distance. Ending goes through
 * showEndDialog. saveTrack asks the map for a snapshot; saveSnapshot writes it and posts a
 * StopGpsTask, and a second StopGpsTask is posted on a 10 s delay. stopGps(true) writes the run
 * and its points at most once, guarded by saveRequested.
 */
package com.telvelor.heart.activity.common;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telvelor.heart.R;
import com.telvelor.heart.model.TbV3GpsModel;
import com.telvelor.heart.model.TbV3GpsTotalModel;
import com.telvelor.heart.ui.ButtonSelectView;
import com.telvelor.heart.ui.OnButtonSelectListener;
import com.telvelor.heart.ui.SimpleCallback;
import com.telvelor.heart.ui.StartLayout;
import com.telvelor.heart.util.DateUtil;
import com.telvelor.heart.util.LocationCallback;
import com.telvelor.heart.util.LocationTracker;
import com.telvelor.heart.util.SatelliteCountCallback;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.belveto.framework.controller.database.FinalDb;
import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.controller.util.imp.FrameworkApplication;
import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * A GPS run (extra sportId): after a 3-2-1 countdown each location from LocationTracker adds to
 * the route, the distance and the pace while the run is not paused. The main button pauses and
 * opens "end" and "continue"; ending asks to save, continue or discard. Saving stores the run
 * (TbV3GpsTotalModel), its points (TbV3GpsModel) and a square picture of the route,
 * <start_time>.jpg in the gps cache folder, then closes.
 */
@ELayout(Layout = R.layout.activity_show_gps)
public class ShowGPSAct extends IWOWNBaseAct implements LocationCallback, SatelliteCountCallback, SimpleCallback,
        OnButtonSelectListener, View.OnClickListener {
    @EWidget(id = R.id.map)
    MapView mapView;
    @EWidget(id = R.id.start_layout)
    StartLayout startLayout;
    @EWidget(id = R.id.button_select)
    ButtonSelectView buttonSelectView;
    @EWidget(id = R.id.info_layout)
    View infoLayout;
    @EWidget(id = R.id.cover_layout)
    View coverLayout;
    @EWidget(id = R.id.gps_distance)
    TextView distanceText;
    @EWidget(id = R.id.gps_time)
    TextView timeText;
    @EWidget(id = R.id.gps_pace)
    TextView paceText;
    @EWidget(id = R.id.gps_signal)
    TextView signalText;

    /**
     * Null until the map is ready; every use checks it first.
     */
    GoogleMap googleMap;
    private Polyline routeLine;
    /**
     * While true, new fixes are dropped and stopGps(true) stores the run. stopGps clears it, so a
     * run is stored at most once.
     */
    boolean saveRequested;
    /**
     * Kept in step with route: each accepted fix adds one model here and one LatLng there.
     */
    final List<TbV3GpsModel> points = new ArrayList<TbV3GpsModel>();
    private final List<LatLng> route = new ArrayList<LatLng>();
    /**
     * Bound to the main looper, so the timer, timeout and stop tasks touch views on the main
     * thread, including the stop that saveSnapshot posts.
     */
    Handler handler = new ShowGpsHandler(this, Looper.getMainLooper());
    Runnable timeoutTask;
    private final Runnable timeTask = new GpsTimeTask(this);
    /**
     * Read from the map view in saveTrack, just before the snapshot is requested.
     */
    int mapWidth, mapHeight;

    private int sportId;
    /** When the countdown ended, epoch ms; 0 before. */
    private long startTime;
    /** Time run before the last pause, ms. */
    private long movingMs;
    /** elapsedRealtime of the last start or resume; 0 while paused. */
    private long resumedAt;
    /** km */
    private double distance;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Sport 1 is used when the extra is missing.
        sportId = getIntent().getIntExtra("sportId", 1);
        mapView.getMapAsync(new ShowGpsMapReadyCallback(this));
        buttonSelectView.setListener(this);
        infoLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        startLayout.setEndListener(this);
        // Tracking waits for the countdown, because this activity is the layout's end listener.
        startLayout.playCountdown();
    }

    /** The countdown is over: the run starts. */
    @Override
    public void onDone() {
        // startTime stays 0 until this point. onRequestPermissionsResult relies on that to restart
        // tracking only once a run has begun, and the same value names the snapshot file.
        startTime = System.currentTimeMillis();
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.initialize();
        tracker.setListener(this);
        tracker.addCallback(this);
        tracker.start();
        resume();
    }

    private void resume() {
        // The guard makes a second resume a no-op, so timeTask is never posted twice.
        if (resumedAt == 0) {
            resumedAt = SystemClock.elapsedRealtime();
            handler.post(timeTask);
        }
    }

    private void pause() {
        if (resumedAt != 0) {
            // The open span must be folded into movingMs before resumedAt is cleared; in the other
            // order it would be lost.
            movingMs = runMs();
            resumedAt = 0;
            handler.removeCallbacks(timeTask);
        }
    }

    /** The time run so far, pauses left out. */
    private long runMs() {
        // E.g. 120000 ms run before the last pause plus a resume 30 s ago gives 150000.
        return movingMs + (resumedAt == 0 ? 0 : SystemClock.elapsedRealtime() - resumedAt);
    }

    void showTime() {
        long seconds = runMs() / 1000;
        // E.g. 3725 s shows as 01:02:05.
        timeText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /** Minutes per km so far. */
    private double pace() {
        // E.g. 30 min over 5 km gives 1800000 / 60000 / 5 = 6.0 min per km. Before any distance it
        // returns 0 instead of dividing by zero.
        return distance > 0 ? runMs() / 60000d / distance : 0;
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Fixes while paused, or after a save was asked for, are dropped outright rather than kept
        // for later.
        if (resumedAt == 0 || saveRequested) {
            return;
        }
        TbV3GpsModel point = new TbV3GpsModel();
        point.setTime(location.getTime());
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        point.setAltitude(location.getAltitude());
        LatLng latLng = convertPoint(point);
        // The first fix only marks the start. Each later fix adds the distance in metres from the
        // previous point, turned into km, e.g. 250 m adds 0.25.
        if (!route.isEmpty()) {
            distance += LocationTracker.getInstance().distanceMeters(route.get(route.size() - 1), latLng) / 1000;
        }
        points.add(point);
        route.add(latLng);
        // The polyline is created once, at the first fix after the map is ready; after that only
        // its points are replaced.
        if (routeLine != null) {
            routeLine.setPoints(route);
        } else if (googleMap != null) {
            routeLine = googleMap.addPolyline(new PolylineOptions().addAll(route));
        }
        moveCamera(latLng);
        distanceText.setText(String.format(Locale.US, "%.2f", distance));
        // pace() is minutes per km; times 60 gives seconds per km, e.g. 6.0 becomes 360.
        paceText.setText(DateUtil.formatPace(pace() * 60));
    }

    @Override
    public void onSatelliteCountChanged(int count) {
        signalText.setText(getString(R.string.gps_signal, count));
    }

    LatLng convertPoint(TbV3GpsModel point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    void moveCamera(LatLng latLng) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /** 0 pauses, 1 resumes, -1 asks how to end. */
    @Override
    public void onButtonSelected(int index) {
        if (index == 0) {
            pause();
        } else if (index == 1) {
            resume();
        } else {
            showEndDialog();
        }
    }

    @Override
    public void onBackPressed() {
        showEndDialog();
    }

    private void showEndDialog() {
        // With no points there is nothing to save, so the positive button discards and no neutral
        // button is added.
        boolean empty = points.isEmpty();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(empty ? R.string.gps_no_route : R.string.gps_end_message)
                .setPositiveButton(empty ? R.string.gps_discard : R.string.gps_save, null)
                .setNegativeButton(R.string.gps_continue, null);
        if (!empty) {
            builder.setNeutralButton(R.string.gps_discard, null);
        }
        // The real listeners are set after show, since getButton returns null before that. Setting
        // them on the buttons replaces the builder's null ones and the automatic dismiss, so each
        // listener decides whether the dialog closes.
        AlertDialog alert = builder.create();
        dialog = alert;
        alert.show();
        if (empty) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ExitGpsClickListener(this));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissDialogClickListener(this));
        } else {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmGpsClickListener(this));
            alert.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ExitGpsClickListener(this));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissGpsClickListener(this));
        }
    }

    /** Takes the route's picture; the run is stored when it is saved, or after 10 s without one. */
    void saveTrack() {
        // Pausing first freezes movingMs, so the stored time leaves out the wait for the snapshot.
        pause();
        mapWidth = mapView.getWidth();
        mapHeight = mapView.getHeight();
        timeoutTask = new StopGpsTask(this);
        handler.postDelayed(timeoutTask, 10000);
        if (googleMap != null) {
            googleMap.snapshot(new GpsSnapshotCallback(this));
        }
    }

    /** Runs on the crop thread. */
    void saveSnapshot(Bitmap bitmap) {
        // Named by the same startTime that is stored in the run, which links the picture to its
        // record.
        File file = new File(BitmapUtils.getDiskCacheDir(FrameworkApplication.getFrameworkInstance(), "gps"), startTime + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; a failed write is only logged, and the stop task is still
            // posted.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Posted to the main-looper handler rather than run here, since this method runs on
        // another thread.
        handler.post(new StopGpsTask(this));
    }

    /** Stops tracking; with save, stores the run once if a save was asked for. */
    void stopGps(boolean save) {
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.removeCallback(this);
        tracker.stop();
        pause();
        // Both the timeout task and the snapshot path can arrive here; the flag lets only the
        // first store the run. onDestroy passes false, so closing the screen stores nothing.
        if (save && saveRequested) {
            saveRequested = false;
            saveRun();
        }
    }

    private void saveRun() {
        TbV3GpsTotalModel run = new TbV3GpsTotalModel();
        run.setUid(String.valueOf(ZeronerMyApplication.getInstance().getSession().getUid()));
        run.setSportType(sportId);
        run.setDate(Long.parseLong(DateUtil.format(startTime, "yyyyMMdd")));
        run.setStart_time(startTime);
        run.setTotalDistance(distance);
        // movingMs is final by now because stopGps paused first. It is stored in seconds, e.g.
        // 1800000 ms becomes 1800.0.
        run.setTotalTime(movingMs / 1000d);
        run.setAvg_pace(pace());
        // The usual estimate: about one kcal per kg of body weight and km.
        run.setTotalCalories(SharedPrefs.getInt(this, "PARAM_WEIGHT", 60) * distance * 1.036);
        FinalDb db = ZeronerMyApplication.getInstance().getDb();
        // The run is saved before the points because each point's activityId is read from the run
        // after this save.
        db.save(run);
        for (TbV3GpsModel point : points) {
            point.setActivityId(run.getId());
            db.save(point);
        }
    }

    /** The cover brings the figures back in; a tap on the figures slides them away. */
    @Override
    public void onClick(View v) {
        // A tap on the cover slides the figures down from one height above to 0; any other click,
        // from infoLayout, slides them up by their height.
        ObjectAnimator animator = v == coverLayout
                ? ObjectAnimator.ofFloat(infoLayout, "translationY", -infoLayout.getHeight(), 0)
                : ObjectAnimator.ofFloat(infoLayout, "translationY", 0, -infoLayout.getHeight());
        animator.addListener(v == coverLayout ? new ShowAnimatorListener(this) : new HideAnimatorListener(this));
        animator.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1001 counts. startTime != 0 restarts tracking only once the countdown has
        // ended, and only when the first result is granted.
        if (requestCode == 1001 && startTime != 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationTracker.getInstance().start();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes false, so leaving the screen stops tracking without storing anything.
        stopGps(false);
        super.onDestroy();
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
