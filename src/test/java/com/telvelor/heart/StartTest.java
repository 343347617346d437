/*
 * Walks the app's start: the splash screen, the guided setup of sex, height, weight and goals, and
 * the main frame, which a second start reaches directly. Other tests check the splash dialog shown
 * without Bluetooth, the tour pager's dots, the user name screen, and the WheelView picker's
 * measuring, dragging, snapping and redrawing. open builds and shows a screen directly. next runs
 * the main looper's queue and then opens whichever screen the app started, after checking its
 * class.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvelor.heart.activity.common.GuideAct;
import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.activity.common.SplshAct;
import com.telvelor.heart.activity.setting.GuideDoneSettingAct;
import com.telvelor.heart.activity.setting.GuideHeightSettingAct;
import com.telvelor.heart.activity.setting.GuideSexSettingAct;
import com.telvelor.heart.activity.setting.GuideWeightSettingAct;
import com.telvelor.heart.activity.setting.UserNameAct;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.WheelView;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final ZeronerMyApplication app = ZeronerMyApplication.getInstance();

    static <T extends Activity> T open(Class<T> cls) {
        // Takes the screen through create, start and resume and returns it, without checking how
        // it was started.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Runs the main looper, then opens the screen the app started, which must be of cls. */
    <T extends Activity> T next(Class<T> cls) {
        // runToEndOfTasks also runs delayed tasks, advancing the clock, so starts posted with a
        // delay take place before the intent is read.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartRunsTheSetupAndTheNextGoesStraightToTheMainFrame() {
        final List<INotification> sent = new ArrayList<INotification>();
        // Captures every CMD_PROJECT_PUBLIC sent during the setup. It is removed at the end so
        // that later tests are not affected.
        Facede.getInstance().registerCommand(null, "CMD_PROJECT_PUBLIC", new SimpleCmd() {
            @Override
            public void excute(INotification notification) {
                sent.add(notification);
            }
        });
        SplshAct splash = open(SplshAct.class);
        // Choosing female is stored as sex 1 and moves on; by then the splash screen must have
        // finished.
        next(GuideSexSettingAct.class).findViewById(R.id.sexFemale).performClick();
        assertTrue(splash.isFinishing());
        // Height and weight are left untouched, so their defaults, 170 and 60, are what get
        // stored.
        next(GuideHeightSettingAct.class).findViewById(R.id.next).performClick();
        next(GuideWeightSettingAct.class).findViewById(R.id.next).performClick();
        GuideDoneSettingAct goals = next(GuideDoneSettingAct.class);
        ((SeekBar) goals.findViewById(R.id.stepBar)).setProgress(10);
        goals.findViewById(R.id.done).performClick();
        next(NewFrameAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        Facede.getInstance().removeCommand(null, "CMD_PROJECT_PUBLIC");

        // The first event sent during setup must carry this type, which is only checked as passed
        // through.
        assertEquals(1048581, sent.get(0).getType());
        assertEquals(1, SharedPrefs.getInt(app, "PARAM_SEX", -1));
        assertEquals(170, SharedPrefs.getInt(app, "PARAM_HEIGHT", 0));
        assertEquals(60, SharedPrefs.getInt(app, "PARAM_WEIGHT", 0));
        assertEquals(480, SharedPrefs.getInt(app, "PARAM_SLEEP_TARGET", 0));
        assertEquals(10000, ((Session) SharedPrefs.getObject(app, "PARAM_SESSION")).getTargetSteps());

        // With the setup done, a new splash screen opens the main frame directly.
        open(SplshAct.class);
        next(NewFrameAct.class);
    }

    @Test
    public void withoutBluetoothTheSplashAsksAndCancelQuits() {
        // Without a Bluetooth adapter, the splash screen shows a dialog instead of moving on.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SplshAct splash = open(SplshAct.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertTrue(splash.isFinishing());
        // Cancel closes the splash screen without starting any other screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        open(SplshAct.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(GuideSexSettingAct.class);
    }

    /**
     * Down, move and up at one timestamp at x 10 and y 100; a negative dy drags upward.
     */
    static void drag(View view, int dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void wheelsShowThePickInItsUnitAndGoalsHaveFloors() throws Exception {
        GuideHeightSettingAct height = open(GuideHeightSettingAct.class);
        // Dragging 80 pixels upward moves the pick from the default 170 to 172.
        drag(height.findViewById(R.id.heightWheel), -80);
        // The short sleep and idle let the wheel finish settling before the label is read.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("172 cm", text(height, R.id.heightText));
        height.findViewById(R.id.next).performClick();
        assertEquals(172, SharedPrefs.getInt(app, "PARAM_HEIGHT", 0));

        app.getSession().setBluetoothDeviceId("AA:BB");
        // With target_yingzhi set for the bound device, weight is shown in pounds, so the default
        // 60 appears as 132 lb.
        DeviceSettingStore.put(app, "AA:BB", "target_yingzhi", true);
        GuideWeightSettingAct weight = open(GuideWeightSettingAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("132 lb", text(weight, R.id.weightText));

        GuideDoneSettingAct goals = open(GuideDoneSettingAct.class);
        ((SeekBar) goals.findViewById(R.id.stepBar)).setProgress(1);
        ((SeekBar) goals.findViewById(R.id.durationBar)).setProgress(12);
        assertEquals("2000 steps a day", text(goals, R.id.stepTargetText));
        assertEquals("5H0M", text(goals, R.id.durationText));
        goals.findViewById(R.id.done).performClick();
        assertEquals(2000, app.getSession().getTargetSteps());
        assertEquals(300, SharedPrefs.getInt(app, "PARAM_SLEEP_TARGET", 0));
    }

    @Test
    public void tourDotsFollowThePagesAndTheLastPageOpensTheSetup() {
        GuideAct tour = open(GuideAct.class);
        ViewPager pager = tour.findViewById(R.id.guidePager);
        // On page 1 the second dot takes the focused drawable and the first goes back to normal.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.dot_focused_flue, shadowOf(tour.findViewById(R.id.dot2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(tour.findViewById(R.id.dot1).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // On the last page the dot is hidden, and the button there ends the tour and starts the
        // setup.
        assertEquals(View.GONE, tour.findViewById(R.id.dot1).getVisibility());
        tour.findViewById(R.id.button).performClick();
        assertTrue(tour.isFinishing());
        next(GuideSexSettingAct.class);
    }

    @Test
    public void editingTheUserNameStoresIt() {
        UserNameAct act = open(UserNameAct.class);
        ((EditText) act.findViewById(R.id.nameEdit)).setText("Ada");
        act.findViewById(R.id.btnSave).performClick();
        assertTrue(act.isFinishing());
        // A newly opened name screen shows the saved name, proving it was stored and not only kept
        // in the finished screen.
        assertEquals("Ada", text(open(UserNameAct.class), R.id.nameEdit));
    }

    /**
     * Rows labelled 0 to count-1.
     */
    static ArrayList<String> rows(int count) {
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            rows.add(String.valueOf(i));
        }
        return rows;
    }

    @Test
    public void aWheelMadeInCodeIsMeasuredToItsRowsAndPicksTheMiddleOne() {
        WheelView wheel = new WheelView(app);
        // With an AT_MOST height of 1000, the wheel sizes itself to seven rows of 50 pixels, 350
        // in all.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(7 * 50, wheel.getMeasuredHeight());
        wheel.setData(rows(10));
        // With ten rows, the initial pick is index 3, the middle of the seven visible rows.
        assertEquals(3, wheel.getSelected());
    }

    @Test
    public void aFlingBeforeTheWheelHasDataEndsQuietly() throws Exception {
        final List<Throwable> thrown = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records exceptions thrown on any thread, such as one left running by the fling. The old
        // handler is restored in finally so that later tests keep their usual handling.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                thrown.add(e);
            }
        });
        try {
            // A wheel with no data, dragged 150 pixels upward.
            drag(new WheelView(app), -150);
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(thrown.isEmpty());
    }

    @Test
    public void aDraggedWheelSnapsItsPickToTheCentre() throws Exception {
        GuideHeightSettingAct height = open(GuideHeightSettingAct.class);
        WheelView wheel = height.findViewById(R.id.heightWheel);
        // A 70-pixel drag falls between rows and must snap so that 172 sits in the centre.
        drag(wheel, -70);
        Thread.sleep(100);
        final float[] size = new float[1];
        // The canvas records only the text size used to draw 172 and draws nothing.
        wheel.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals("172")) {
                    size[0] = paint.getTextSize();
                }
            }
        });
        // the centred row is drawn at the full selected size, 22sp
        assertEquals(22 * app.getResources().getDisplayMetrics().scaledDensity, size[0], 0.001f);
    }

    @Test
    public void newDataOnAShownWheelIsRedrawn() {
        WheelView wheel = open(GuideHeightSettingAct.class).findViewById(R.id.heightWheel);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the flag after the first layout, so only setData can set it again.
        shadowOf(wheel).clearWasInvalidated();
        wheel.setData(rows(3));
        assertTrue(shadowOf(wheel).wasInvalidated());
    }
}
