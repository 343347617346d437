/*
 * Robolectric tests of the device tab, the bracelet list and the SettingAct hub, with two bound
 * bands: B1 under ID, enabled and connected, and B2 under ID2, disabled. Setup empties the Facede
 * mediator map, removes the network, writes the session and two device rows for uid 7, creates
 * both StandInBands and sends the connect notification. Screens are opened from NewFrameAct tabs,
 * and next() builds whichever activity the application was asked to start. idle() advances the
 * main looper 1.1 s after most actions so that posted and delayed work runs. What a band was sent
 * is read with received(...), and each check pairs a screen's visible state with that band traffic
 * or the stored rows.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iwown.android_iwown_ble.bluetooth.StandInBand;
import com.telvelor.heart.activity.common.DeviceBindNameAct;
import com.telvelor.heart.activity.common.DeviceBindNewAct;
import com.telvelor.heart.activity.common.DeviceInfoAct;
import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.activity.common.PhotoClipAct;
import com.telvelor.heart.activity.common.SettingAct;
import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.util.BatteryLevelUtil;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device tab, the bracelet list and the settings hub, with the stand-in bands. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    static final String ID = "C0:11:22:33:44:77", ID2 = "C0:11:22:33:44:88";
    ZeronerMyApplication app;
    StandInBand band, band2;
    /**
     * Kept as a field so the picture test can pause and resume the same frame.
     */
    ActivityController<NewFrameAct> frame;

    @Before
    public void twoBoundBandsFirstConnected() throws Exception {
        // the screens of earlier tests leave the bus: they hold an application gone since
        Field mediators = Facede.class.getDeclaredField("mediators");
        // The map is private, so it is reached by reflection and cleared before this test's
        // screens register.
        mediators.setAccessible(true);
        ((Map<?, ?>) mediators.get(Facede.getInstance())).clear();
        app = ZeronerMyApplication.getInstance();
        // no network, and the server setting points at a closed port here: firmware checks fail
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SharedPrefs.putString(app, "server_host", "http://127.0.0.1:9");
        Session session = app.getSession();
        session.setUid(7);
        session.setBluetoothDeviceId(ID);
        session.setBluetoothDeviceName("B1");
        app.saveSession(session);
        // The bound flag is set to match a completed bind, as DeviceBindTest checks after binding.
        SharedPrefs.putBoolean(app, "isbind", true);
        // B1 is stored as the active row ("1") and B2 as inactive ("0").
        bound(ID, "B1", "1");
        bound(ID2, "B2", "0");
        band = new StandInBand(app, "B1", ID);
        band.setDeviceInfo("I6HR", 1, "1.2.3.4");
        band.setBattery(64);
        band2 = new StandInBand(app, "B2", ID2);
        // Connecting comes last, after both bands exist.
        connect(ID);
    }

    static void bound(String id, String name, String enable) {
        TbV3BraceletDeviceModel row = new TbV3BraceletDeviceModel();
        row.setUid("7");
        row.setBluetoothDeviceId(id);
        row.setBluetoothDeviceName(name);
        row.setEnable(enable);
        BraceletDataManager.getInstance().save(row);
    }

    void connect(String id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", id);
        // Sends type 1048597 with the band's id under "device_id", then requires the app to report
        // a connection.
        send(1048597, params);
        assertTrue(app.getDeviceState().isConnect());
    }

    static void send(int type, Object body) {
        // Posts on the "CMD_PROJECT_PUBLIC" channel, then idles so that work posted by the
        // handlers runs before the caller asserts.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", type, body));
        idle();
    }

    static void idle() {
        // Advances the looper clock by 1.1 s, so tasks delayed within that span run as well as
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    <T extends Activity> T next(Class<T> cls) {
        idle();
        // Read from the application's shadow, so a start made by any screen is seen. Each call
        // consumes the intent it returns, and a null intent fails the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses OK on the newest LoadingDialog (message, Cancel, OK). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    NewFrameAct openTab(int button) {
        // Each call builds a new NewFrameAct and replaces the frame field.
        frame = Robolectric.buildActivity(NewFrameAct.class).setup();
        frame.get().findViewById(button).performClick();
        idle();
        return frame.get();
    }

    static void swipeLeft(View list, View row) {
        // Presses at the row's middle and moves from x = 300 through 250 to 100, a 200 px swipe
        // left over 150 ms.
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
        idle();
    }

    static TbV3BraceletDeviceModel row(String id) {
        // Looks up by uid "7" as set up. It returns null once the row is deleted, which the list
        // test checks.
        return BraceletDataManager.getInstance().queryDevice("7", id);
    }

    @Test
    public void listSwitchesTheActiveBandDeletesOnlyAnInactiveOneAndRebinds() {
        ListView list = openTab(R.id.tabDeviceList).findViewById(R.id.listView);
        // Two bands give three children: B1 is child 1 and B2 is child 2.
        assertEquals(3, list.getChildCount());
        assertEquals("In use", text(list.getChildAt(1), R.id.tvDeviceSate));
        assertEquals("", text(list.getChildAt(2), R.id.tvDeviceSate));

        // the active band's row slides open, but its delete is refused
        swipeLeft(list, list.getChildAt(1));
        assertTrue(list.getChildAt(1).getScrollX() > 0);
        // item_right is the slid-open delete control. For the band in use it only shows the
        // refusal toast.
        list.getChildAt(1).findViewById(R.id.item_right).performClick();
        idle();
        assertEquals("The bracelet in use can't be deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BraceletDataManager.getInstance().queryAllDevices().size());

        // switching to the other band
        list.performItemClick(list.getChildAt(2), 2, 2);
        confirm();
        assertEquals(ID2, app.getSession().getBluetoothDeviceId());
        assertEquals("B2", app.getSession().getBluetoothDeviceName());
        assertEquals("0", row(ID).getEnable());
        assertEquals("1", row(ID2).getEnable());
        assertEquals("In use", text(list.getChildAt(2), R.id.tvDeviceSate));
        // After type 1048579 is sent, only band2 has received a 0x08 message, so traffic now goes
        // to the new active band.
        send(1048579, null);
        assertNotNull(band2.received(0x08));
        assertNull(band.received(0x08));

        // now the first band is inactive and goes
        swipeLeft(list, list.getChildAt(1));
        list.getChildAt(1).findViewById(R.id.item_right).performClick();
        idle();
        assertNull(row(ID));
        assertEquals(2, list.getChildCount());

        // rebind: the band is let go and binding opens
        list.getRootView().findViewById(R.id.tvRight).performClick();
        confirm();
        assertFalse(app.getDeviceState().isConnect());
        next(DeviceBindNewAct.class);
    }

    /** The settings hub, opened from the band in use on the list. */
    SettingAct openHub() {
        ListView list = openTab(R.id.tabDeviceList).findViewById(R.id.listView);
        // Child 1 is the band in use, so tapping it leads to the settings hub.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        return next(SettingAct.class);
    }

    static void pick(int option) {
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    @Test
    public void hubStoresEachSwitchAndChoiceForTheBandSendsThemAndShowsTheModelsRows() {
        // Type 1048618 is sent before the hub opens. The hub then shows the date format and shock
        // rows and hides the heibaiqiehuan and light rows.
        send(1048618, null);
        SettingAct hub = openHub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.dateFormatLayout).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ShockLayout).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.heibaiqiehuanLayout).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.lightLayout).getVisibility());

        hub.findViewById(R.id.hourCheckBox).performClick();
        // The switch is stored per band id: true under ID and still false under ID2.
        assertTrue(DeviceSettingStore.getBoolean(app, ID, "target_hour"));
        assertFalse(DeviceSettingStore.getBoolean(app, ID2, "target_hour"));
        // The hour switch shows in byte 1 of the latest 0x19 message B1 received.
        assertEquals(1, band.received(0x19)[1]);

        hub.findViewById(R.id.yingzhiLayout).performClick();
        // The choice dialogs reuse the ids chosen_photo and make_photo for their options. Here
        // chosen_photo selects Imperial.
        pick(R.id.chosen_photo);
        assertEquals("Imperial", text(hub.getWindow().getDecorView(), R.id.unitValueTextView));
        assertEquals(1, band.received(0x19)[0]);

        hub.findViewById(R.id.dateFormatLayout).performClick();
        pick(R.id.make_photo);
        assertEquals("Month/Day", text(hub.getWindow().getDecorView(), R.id.dateFormatTextView));
        assertEquals(0, band.received(0x19)[3]);

        hub.findViewById(R.id.zhongyingqiehuanlayout).performClick();
        pick(R.id.make_photo);
        assertEquals("Chinese", text(hub.getWindow().getDecorView(), R.id.changeLanguageTextView));
        assertEquals(1, band.received(0x19)[8]);
    }

    @Test
    public void timeSyncReachesTheBandOnlyWhileConnected() {
        SettingAct hub = openHub();
        hub.findViewById(R.id.bluetoothTimeLayout).performClick();
        // While connected, the clock sync asks for confirmation first, then sends B1 a 0x08
        // message and shows "Clock set".
        confirm();
        assertNotNull(band.received(0x08));
        assertEquals("Clock set", ShadowToast.getTextOfLatestToast());

        band.leave();
        // Once the band has left, the same row skips the confirmation and only shows the connect
        // prompt.
        idle();
        hub.findViewById(R.id.bluetoothTimeLayout).performClick();
        assertEquals("Connect the bracelet first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionInfoShowsTheAppAndTheBandsFirmware() {
        SettingAct hub = openHub();
        hub.findViewById(R.id.versionInfoLayout).performClick();
        DeviceInfoAct info = next(DeviceInfoAct.class);
        idle();
        // The app version is the app's own. The firmware is the one given to B1 in setup.
        assertEquals("App version: 1.0", text(info.getWindow().getDecorView(), R.id.App_version));
        assertEquals("Firmware:1.2.3.4", text(info.getWindow().getDecorView(), R.id.device_version));
    }

    @Test
    public void aPictureIsCutSavedAndShownOnTheDeviceTab() throws Exception {
        // Route: device tab, device_setting, SettingAct's bindLayout, DeviceBindNameAct, whose
        // head image opens a picker for a result.
        openTab(R.id.tabDevice).findViewById(R.id.device_setting).performClick();
        next(SettingAct.class).findViewById(R.id.bindLayout).performClick();
        DeviceBindNameAct naming = next(DeviceBindNameAct.class);
        naming.findViewById(R.id.device_head).performClick();
        // A 300 × 200 PNG in the cache directory acts as the picked image.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(naming).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with the file's Uri makes the naming screen open PhotoClipAct.
        shadowOf(naming).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        PhotoClipAct clip = next(PhotoClipAct.class);
        clip.findViewById(R.id.btnSave).performClick();
        // Polls up to 100 × 10 ms for the saved path to reach the session, idling each round.
        for (int i = 0; i < 100 && app.getSession().getDeviceImagePath() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        String path = app.getSession().getDeviceImagePath();
        assertTrue(new File(path).length() > 0);
        assertEquals(path, row(ID).getPath());
        assertTrue(clip.isFinishing());
        // Pausing and resuming the frame makes the tab reload its head image. A drawable with no
        // source resource id (−1) is not one of the packaged images.
        frame.pause().resume();
        idle();
        ImageView head = frame.get().findViewById(R.id.device_head);
        assertEquals(-1, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void testModeTurnedOnOnTheTabMakesTheNextStartsCheckExportTheDatabase() throws Exception {
        View head = openTab(R.id.tabDevice).findViewById(R.id.device_head);
        // eight taps, then eight more within 4 s
        for (int i = 0; i < 16; i++) {
            // The loop runs with no looper time passing, so all sixteen clicks fall well inside
            // the 4 s window.
            head.performClick();
        }
        // the export goes to the app's own folder, not to the shared downloads
        File export = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "TelveLor.db");
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TelveLor.db");
        // Turning test mode on exports nothing at once. The export waits for the next start.
        assertFalse(export.exists());

        // the next start: a new application on the same storage runs the check
        ZeronerMyApplication restarted = new ZeronerMyApplication();
        // attachBaseContext is protected, so it is called by reflection. The new application gets
        // the same base context and storage, and its onCreate runs the start-up check.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, app.getBaseContext());
        restarted.onCreate();
        // Polls up to 100 × 10 ms for the exported file to appear.
        for (int i = 0; i < 100 && !export.exists(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(export.exists());
        assertFalse(shared.exists());
    }

    /** Today's totals from the band. */
    void sendToday() {
        Calendar day = Calendar.getInstance();
        // The date bytes come from the current Calendar, with the year sent as an offset from
        // 2000, so the record falls on today.
        band.send(0x29, new byte[]{1, 1, (byte) (day.get(Calendar.YEAR) - 2000), (byte) day.get(Calendar.MONTH),
                (byte) (day.get(Calendar.DAY_OF_MONTH) - 1), 1, (byte) 0xE0, 2, 0x1C, 0, 3, (byte) 0xE8, 0, 50, 0, 2,
                0x58, 0, 100, 1, (byte) 0x90, 0, 30});
        idle();
    }

    @Test
    public void deviceTabShowsTheBandsNameFirmwareBatteryLastSyncAndLink() {
        View tab = openTab(R.id.tabDevice).findViewById(R.id.device_info);
        sendToday();
        assertEquals("B1", text(tab, R.id.device_name));
        assertEquals("Firmware:1.2.3.4", text(tab, R.id.device_version));
        assertEquals("64%", text(tab, R.id.device_battery));
        // The battery bar width is toBarWidth for 64 divided by 7, using integer division.
        assertEquals(BatteryLevelUtil.toBarWidth(app, 64) / 7, tab.findViewById(R.id.tv_blength).getLayoutParams().width);
        // The last-sync time appears only after sendToday has delivered a record.
        assertTrue(text(tab, R.id.device_time).matches("Last sync: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        View root = tab.getRootView();
        assertEquals(R.drawable.home_img_connection, shadowOf(((ImageView) root.findViewById(R.id.connect_state)).getDrawable()).getCreatedFromResId());
        // While a band is bound, the bind button reads "Unbind".
        assertEquals("Unbind", text(root, R.id.tv_new_bind));
    }

    @Test
    public void withNoBandBoundTheTabShowsItsTipAndBindingOpens() {
        Session session = app.getSession();
        // Clearing the session's band and the bound flag, with the band gone, puts the tab in its
        // no-band state.
        session.setBluetoothDeviceId(null);
        session.setBluetoothDeviceName(null);
        app.saveSession(session);
        SharedPrefs.putBoolean(app, "isbind", false);
        band.leave();
        View root = openTab(R.id.tabDevice).findViewById(R.id.device_tip).getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.device_tip).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.device_info).getVisibility());
        assertEquals("Bind a bracelet", text(root, R.id.tv_new_bind));

        // In that state the same button asks for confirmation and then opens the bind screen.
        root.findViewById(R.id.tv_new_bind).performClick();
        confirm();
        next(DeviceBindNewAct.class);
    }

    @Test
    public void aTouchOnAnotherRowWhileARowSlidesOpenClosesIt() {
        ListView list = openTab(R.id.tabDeviceList).findViewById(R.id.listView);
        View row = list.getChildAt(1), other = list.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // let go 60 px in: the row goes on opening step by step
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 240, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 240, row.getTop() + 5, 0));
        // A plain idle runs only work already due, so the row is caught partway open, between 60
        // and 80 px.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.getScrollX() > 60 && row.getScrollX() < 80);
        // A press on the other row at t + 110 closes the first row fully once the looper runs.
        list.dispatchTouchEvent(MotionEvent.obtain(t + 110, t + 110, MotionEvent.ACTION_DOWN, 300, other.getTop() + 5, 0));
        idle();
        assertEquals(0, row.getScrollX());
    }
}
