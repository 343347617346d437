package com.telvelor.heart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.iwown.android_iwown_ble.bluetooth.StandInBand;
import com.telvelor.heart.activity.common.CameraAct;
import com.telvelor.heart.activity.common.MirrorActivity;
import com.telvelor.heart.fragment.main.CameraFragment;
import com.telvelor.heart.model.FilterItem;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.ui.AlertMsgView;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.camera.CameraFeatureChecker;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.view.widget.HorizontalListView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The camera with a connected band: preview, photos, filters and camera switching. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static final String ID = "C0:11:22:33:44:55";
    StandInBand band;
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void camerasAndBand() {
        // Camera info is cleared first so each test starts with exactly these two cameras.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ZeronerMyApplication app = ZeronerMyApplication.getInstance();
        Session session = app.getSession();
        session.setBluetoothDeviceId(ID);
        app.saveSession(session);
        SharedPrefs.putBoolean(app, "isbind", true);
        band = new StandInBand(app, "B1", ID);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", ID);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048597, params));
        shadowOf(Looper.getMainLooper()).idle();
        // Setup stops here if connecting did not succeed, since every test assumes a connected
        // band.
        assertTrue(app.getDeviceState().isConnect());
    }

    /** Screens left open would still take the band's key presses in the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Runs each tracked screen through pause, stop and destroy, in the order Android
            // would.
            screen.pause().stop().destroy();
        }
    }

    <T extends android.app.Activity> T open(Class<T> type) {
        // setup drives the activity through create, start, resume and visible before returning it.
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        return screen.get();
    }

    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    static CameraFragment fragment(android.support.v4.app.FragmentActivity activity) {
        // Takes the first fragment of the activity; the screens tested here are expected to hold
        // the CameraFragment there, or the cast throws.
        return (CameraFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks up from the object's class, so a private field declared in a superclass is found
        // too.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // Reaching a class with no superclass means the field exists nowhere in the
                // hierarchy, so the lookup failure is rethrown.
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static void tap(View view, float x) {
        // A down event at time 0 and an up event at 10 ms at the same point, so the view's own
        // touch handling sees a tap at x.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 20, 0));
    }

    @Test
    public void theSmartCameraShowsThePreviewWhileTheBandButtonIsAShutter() {
        // Built directly and not through open, because the test destroys it itself to check the
        // release.
        ActivityController<MirrorActivity> screen = Robolectric.buildActivity(MirrorActivity.class).setup();
        Camera camera = fragment(screen.get()).getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // Opening the screen sends the band a 0x0B payload of 1; destroying it sends 0.
        assertArrayEquals(new byte[]{1}, band.received(0x0B));

        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertArrayEquals(new byte[]{0}, band.received(0x0B));
    }

    @Test
    public void theAlertsCameraButtonOpensTheCameraAlone() {
        CameraAct screen = open(CameraAct.class);
        // Clicks the first child of a fresh alert view attached to this screen.
        new AlertMsgView(screen, null).getChildAt(0).performClick();
        Intent started = shadowOf(ZeronerMyApplication.getInstance()).getNextStartedActivity();
        assertEquals(CameraAct.class.getName(), started.getComponent().getClassName());
        // The camera screen is started again and the current one finishes, so only the new one
        // remains.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhotoFromTheButtonOrTheBandIsSavedOnceAndAnnounced() {
        CameraAct screen = open(CameraAct.class);
        // Photos are expected under the public pictures folder, in a subfolder named after the
        // app.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                screen.getString(R.string.app_name));
        View shutter = screen.findViewById(R.id.button_capture);
        shutter.performClick();
        // The clock is advanced between the two button presses; they must still leave only one
        // photo.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] photos = album.list();
        assertEquals(1, photos.length);
        // The latest toast shows the file URI of the saved photo.
        assertEquals("file://" + new File(album, photos[0]).getPath(), ShadowToast.getTextOfLatestToast());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A key packet from the band, sent after another clock advance, adds a second photo and
        // leaves the preview running.
        band.send(0x40, new byte[]{7});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, album.list().length);
        assertTrue(shadowOf(fragment(screen).getCamera()).isPreviewing());
    }

    @Test
    public void theShareButtonSharesThePhotoJustTaken() {
        CameraAct screen = open(CameraAct.class);
        screen.findViewById(R.id.button_capture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser; the share intent is its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                screen.getString(R.string.app_name));
        // The shared stream must be the file URI of the only photo in the album.
        assertEquals(Uri.fromFile(new File(album, album.list()[0])), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aCameraThatWillNotOpenLeavesTheScreenUpAndTheSwitchTappable() throws Exception {
        CameraAct screen = open(CameraAct.class);
        // The fragment's private checker is replaced so that every later camera open throws.
        Field checker = CameraFragment.class.getDeclaredField("featureChecker");
        checker.setAccessible(true);
        // as when another app holds the camera
        checker.set(fragment(screen), new CameraFeatureChecker(screen) {
            @Override
            public Camera openCamera(int id) {
                throw new RuntimeException("Fail to connect to camera service");
            }
        });
        View switcher = screen.findViewById(R.id.img_switch_camera);
        // The first switch tries to open a camera, fails and leaves the fragment with no camera.
        switcher.performClick();
        assertNull(fragment(screen).getCamera());
        // A second tap with no open camera must not finish the screen.
        switcher.performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aChosenFilterIsMarkedAndOnlyAnAdjustableOneShowsTheIntensityBar() throws Exception {
        CameraAct screen = open(CameraAct.class);
        HorizontalListView filters = screen.findViewById(R.id.listView);
        SeekBar intensity = screen.findViewById(R.id.seekBar);
        View emboss = filters.getChildAt(3);
        // Selects position 3 through a real tap at its left edge plus 5 pixels, not through
        // performItemClick.
        tap(filters, emboss.getLeft() + 5);
        assertTrue(((FilterItem) filters.getItemAtPosition(3)).isSelected());
        assertFalse(((FilterItem) filters.getItemAtPosition(0)).isSelected());
        assertEquals(View.VISIBLE, intensity.getVisibility());
        intensity.setProgress(50);
        // Progress 50 must give the selected filter's intensity a value of 2.0, read from private
        // fields.
        assertEquals(2.0f, (Float) field(field(fragment(screen), "currentFilter"), "intensity"), 0.001f);

        // Position 7 is chosen through performItemClick; it is marked selected and the intensity
        // bar hides.
        filters.performItemClick(filters.getChildAt(7), 7, 7);
        assertTrue(((FilterItem) filters.getItemAtPosition(7)).isSelected());
        assertEquals(View.GONE, intensity.getVisibility());
    }

    @Test
    public void theSwitchTurnsToTheOtherCameraAndHidesWithOnlyOne() {
        CameraAct screen = open(CameraAct.class);
        Camera back = fragment(screen).getCamera();
        View switcher = screen.findViewById(R.id.img_switch_camera);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        switcher.performClick();
        // Switching releases the back camera, opens id 1 and starts its preview.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(fragment(screen).getCamera()).isPreviewing());

        // With only the back camera registered, a newly opened screen hides the switch; the first
        // screen stays tracked and is closed after the test.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraAct single = open(CameraAct.class);
        assertEquals(View.GONE, single.findViewById(R.id.img_switch_camera).getVisibility());
    }
}
