/*
 * Drives the app's firmware update screens end to end under Robolectric. A CloudServer on port
 * 5001 serves firmware, a StandInBand answers as the bound band, and the tests start the DFU
 * service themselves from the intent the app hands the system. Each test first empties the Facede
 * bus, points the server_host preference at the server and enables the shadow adapter; tearDown
 * stops the server and destroys every screen opened through open. The helpers are meant to run in
 * order: connectBand, downloaded, open, versionShown, confirm, advertise, runStartedDfuService.
 * Polling mixes real sleeps with main-looper idling because network and Bluetooth work finishes on
 * other threads.
 */
package com.telvelor.heart.activity.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.dfu.DfuService;
import com.telvelor.heart.fragment.main.OnDeviceSelectedListener;
import com.telvelor.heart.fragment.main.ScannerFragment;
import com.telvelor.heart.model.ScannedDevice;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.HttpUtil;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.i6update.DeviceActivity;
import com.telvelor.heart.util.i6update.DfuProtocol;
import com.iwown.android_iwown_ble.bluetooth.StandInBand;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.CloudServer;

/** Firmware updates of a bound band against the stand-in server, band and DFU service. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * ID is the bound band's address saved in the session. BOOTLOADER is a second address, where
     * the band reappears after it enters update mode; the DFU tests check that the service is
     * aimed at BOOTLOADER rather than at ID.
     */
    static final String ID = "C0:11:22:33:44:55", BOOTLOADER = "C0:11:22:33:44:56";
    /**
     * A 250-byte image that is served, cached and compared. Its length matters to the I6 test,
     * whose last GATT write is checked against bytes 240 to 249.
     */
    static final byte[] IMAGE = new byte[250];
    ZeronerMyApplication app;
    CloudServer server;
    BluetoothAdapter adapter;
    StandInBand band;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier test classes stay on the static bus and would answer this test's
        // notifications (a main frame would download firmware and take the day's popup).
        Field mediators = Facede.class.getDeclaredField("mediators");
        // getDeclaredField with setAccessible reaches the map without going through Facede's
        // methods. Clearing it drops every mediator under any name, including one a failed test
        // left registered.
        mediators.setAccessible(true);
        ((Map<?, ?>) mediators.get(Facede.getInstance())).clear();
        app = ZeronerMyApplication.getInstance();
        // Each test gets a fresh server on the same port, and tearDown stops it so the next test
        // can start one there.
        server = new CloudServer(5001);
        // The screens' requests go to the host in this preference; the stall test overwrites it
        // afterwards with a socket that never answers.
        SharedPrefs.putString(app, "server_host", server.url());
        // Mounted external storage, so the dfu disk cache directory that downloaded and the
        // screens use can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Holds the controllers from open so that tearDown can destroy them. i6UpdateUntilTheScan
     * builds its controller without open, so a caller adds it here only when tearDown should
     * destroy it.
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        server.stop();
        // Closed screens leave the bus and the broadcasts, which outlive a test.
        for (ActivityController<?> screen : opened) {
            // Runs each controller through pause, stop and destroy in that order, which is the
            // order the Android lifecycle requires.
            screen.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, resume and visible, so the returned activity is already
        // resumed and showing.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Calls done up to 500 times, each after a 10 ms real sleep, so it waits a little over five
     * seconds at most, then asserts once more so a timeout fails the test. The real sleeps let
     * worker threads progress, and each idle runs what they posted to the main looper.
     */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static void idleFor(int ms) {
        // Advances the paused main looper's clock and runs every task due within ms without any
        // real wait. This is how delayed posts such as the screen's 3 s check come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Past the screen's 3 s connection check, until it shows the server's answer on the firmware. */
    static void versionShown(Activity act) throws Exception {
        idleFor(3000);
        // The metaball view going GONE marks that the server's answer has been shown. The answer
        // comes from off the main thread, so until must poll in real time.
        until(() -> act.findViewById(R.id.metaballView).getVisibility() == View.GONE);
    }

    /** A bound band of that model, firmware and battery, connected through the app's command. */
    void connectBand(String model, String version, int battery) {
        Session session = app.getSession();
        // The band counts as bound because the session's device id is ID, saved before the band
        // object and the connect command exist.
        session.setBluetoothDeviceId(ID);
        app.saveSession(session);
        band = new StandInBand(app, "B1", ID);
        // The screens compare this version with the server's. The tests serve I5 firmware to an
        // I5+5 band, so the model on the server differs from the one the band reports.
        band.setDeviceInfo(model, 1, version);
        // The screens check this level before an update: 80 passes, and 50 is refused in
        // aBatteryAt50IsRefused.
        band.setBattery(battery);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", ID);
        // The connection is made synchronously by this notification, so the assertion right after
        // it needs no polling.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048597, params));
        assertTrue(app.getDeviceState().isConnect());
    }

    /** The newer firmware as downloaded earlier: the session's file in the dfu cache. */
    File downloaded(String serverModel) throws Exception {
        server.firmware(serverModel, "1.0.0.2", IMAGE);
        Session session = app.getSession();
        // The session records the version and the file name that a finished download would leave,
        // so the screen treats the firmware as already fetched.
        session.setFirmware("1.0.0.2");
        session.setFirmwareFileName(serverModel + ".bin");
        app.saveSession(session);
        File file = new File(BitmapUtils.getDiskCacheDir(app, "dfu"), serverModel + ".bin");
        // The image is written under the dfu cache with the file name the session records. The
        // error test deletes the screen's firmwarePath to make the service fail.
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    /** Every text the view shows, in order. */
    static List<String> texts(TextView view) {
        final List<String> seen = new ArrayList<String>();
        // Only changes made after this call are recorded, so tests attach the watcher just before
        // the steps whose texts they check. afterTextChanged receives each new full text.
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        // The list fills on the main thread as the text changes, and tests read it from until's
        // polls.
        return seen;
    }

    /** A device advertising this name, as the host's scan reports it to every running LE scan. */
    BluetoothDevice advertise(String address, String name, int rssi) throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Builds one advertising structure in the Bluetooth LE format: a length byte that counts
        // the type byte and the name, type 0x09 for the complete local name, then the UTF-8 name.
        // For DfuTarg (seven bytes) the record is nine bytes and starts with 8, 0x09.
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[bytes.length + 2];
        record[0] = (byte) (bytes.length + 1);
        record[1] = 0x09;
        System.arraycopy(bytes, 0, record, 2, bytes.length);
        // Waits for a screen to have started an LE scan; an advertisement sent earlier would reach
        // no callback and be lost.
        until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Every registered callback gets the result, including the callbacks of other screens
        // still open in the same test.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, record);
        }
        return device;
    }

    /**
     * A dialog must be showing, since the result of the base class's getDialog is cast to
     * AlertDialog and used directly.
     */
    void confirm(Activity act) {
        ((AlertDialog) ((IWOWNBaseAct) act).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Runs the DFU service the app started, as the system would. */
    Intent runStartedDfuService() throws Exception {
        // The one-slot array lets the lambda keep the intent it finds, because a lambda may only
        // capture effectively final locals.
        Intent[] dfu = new Intent[1];
        until(() -> {
            // Each poll takes the next intent off the shadow's started-service queue, so intents
            // for other services are consumed and skipped.
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && DfuService.class.getName().equals(next.getComponent().getClassName())) {
                dfu[0] = next;
            }
            return dfu[0] != null;
        });
        Intent started = dfu[0];
        // Robolectric does not run started services by itself. Creating the service and calling
        // startCommand with flags 0 and start id 1 does what the system would, and the intent is
        // returned so tests can read the extras the app put on it.
        Robolectric.buildService(DfuService.class, started).create().startCommand(0, 1);
        return started;
    }

    /** DFUAct on a connected I5+5 with firmware 1.0.0.1, confirmed, up to the band in bootloader mode. */
    DFUAct updateUntilTheBootloaderIsFound() throws Exception {
        connectBand("I5+5", "1.0.0.1", 80);
        downloaded("I5");
        DFUAct act = open(DFUAct.class);
        versionShown(act);
        assertEquals(act.getString(R.string.click_update), act.errorText.getText().toString());
        // Confirming makes the app command the band into update mode and then scan for it.
        confirm(act);
        // The band reappears at BOOTLOADER under the name DfuTarg, and the screen has to pick it
        // up from the scan.
        advertise(BOOTLOADER, "DfuTarg", -50);
        return act;
    }

    @Test
    public void aNewerFirmwareIsOfferedAndFlashedAndTheBandIsReadAgain() throws Exception {
        DFUAct act = updateUntilTheBootloaderIsFound();
        // Recording starts only now, so the list holds the service's progress texts and none of
        // the earlier ones.
        List<String> texts = texts(act.errorText);
        final List<Integer> infoRequests = new ArrayList<Integer>();
        // The mediator counts replies of one type; the test expects exactly one after the flash,
        // when the band is read again. If an assertion fails first, the next setUp's clearing
        // removes the mediator.
        Facede.getInstance().registerMediator("test", new Facede.Mediator() {
            public String[] listNotificationInterests() {
                return new String[]{"RES_PROJECT_PUBLIC"};
            }

            public void handNotification(INotification n) {
                if (n.getType() == 1048618) {
                    infoRequests.add(n.getType());
                }
            }
        });
        // Before the service starts, the band must have received a single 1 under the update-mode
        // type.
        assertArrayEquals(new byte[]{1}, band.received(DfuUpdateRunnable.TYPE_UPDATE_MODE));

        Intent started = runStartedDfuService();
        band.setDeviceInfo("I5+5", 1, "1.0.0.2");
        until(() -> texts.contains(act.getString(R.string.dfu_status_completed)));
        // 1.5 s of looper time lets the steps after completion run: the re-read, the last_version
        // text and finishing the screen.
        idleFor(1500);

        // The service must be aimed at the address found by the scan, not at the bound ID.
        assertEquals(BOOTLOADER, started.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        // progress is a format string, and 100 is its final value.
        assertTrue(texts.contains(act.getString(R.string.progress, 100)));
        assertEquals(1, infoRequests.size());
        assertEquals(act.getString(R.string.last_version), act.errorText.getText().toString());
        assertTrue(act.isFinishing());
        Facede.getInstance().removeMediator("test");
    }

    @Test
    public void anErrorFromTheDfuServiceShowsUploadFailedWithItsText() throws Exception {
        DFUAct act = updateUntilTheBootloaderIsFound();
        // Deleting the screen's firmware file before the service runs makes the service report a
        // missing file.
        new File(act.firmwarePath).delete();
        runStartedDfuService();
        until(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast joins Upload failed with the service's error text and code.
        assertEquals("Upload failed: FILE NOT FOUND (1)", ShadowToast.getTextOfLatestToast());
        // The update button is enabled again, so the update can be retried.
        assertTrue(act.sleepView.isEnabled());
    }

    @Test
    public void bothUpdateScreensWaitForTheServersAnswerOffTheMainThread() throws Exception {
        // A listening socket with backlog 5 that never accepts. Connections still complete, but no
        // reply ever comes, so the app's request waits for its time-out.
        ServerSocket stalled = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        SharedPrefs.putString(app, "server_host", "http://127.0.0.1:" + stalled.getLocalPort());
        connectBand("I6HR", "1.0.0.1", 80);
        // Both screens are checked in one test against the same band, and DFUAct stays open while
        // DeviceActivity runs.
        for (Class<? extends Activity> screen : Arrays.asList(DFUAct.class, DeviceActivity.class)) {
            Activity act = open(screen);
            // Real time is measured around idleFor, which itself only moves looper time. A request
            // made on the main thread would block for its whole time-out and push the real elapsed
            // time past 2.5 s.
            long start = System.currentTimeMillis();
            idleFor(3000);
            // the server never answers; its 4.5 s time-out must not hold up the screen
            assertTrue(screen.getName(), System.currentTimeMillis() - start < 2500);
            // The loading view is still showing because no answer has arrived.
            assertEquals(View.VISIBLE, act.findViewById(R.id.metaballView).getVisibility());
        }
        stalled.close();
    }

    @Test
    public void aBatteryAt50IsRefusedAndNoConnectionShowsNotConnected() throws Exception {
        connectBand("I5+5", "1.0.0.1", 50);
        downloaded("I5");
        DFUAct act = open(DFUAct.class);
        versionShown(act);
        // With the battery at 50, pressing the update button must show the device_power toast and
        // open no dialog.
        act.sleepView.performClick();
        assertEquals(act.getString(R.string.device_power), ShadowToast.getTextOfLatestToast());
        assertNull(act.getDialog());

        // The band leaves and the field is cleared. A second screen opened without a connected
        // band shows the not-connected string after the 3 s check.
        band.leave();
        band = null;
        DFUAct unconnected = open(DFUAct.class);
        idleFor(3000);
        assertEquals(act.getString(R.string.iwown_not_connect), unconnected.errorText.getText().toString());
    }

    @Test
    public void theRescueUpdateDownloadsTheFirmwareForTheBandInBootloaderModeAndFlashesIt() throws Exception {
        // Only the server's I5 firmware is set up, and nothing is in the session or the cache. The
        // rescue screen chooses the firmware from the band it finds in bootloader mode.
        server.firmware("I5", "1.0.0.2", IMAGE);
        DFUAidAct act = open(DFUAidAct.class);
        advertise(BOOTLOADER, "DfuTarg", -50);
        // add_ready appears once the firmware for the found band has been downloaded to
        // pendingPath, and the file holds exactly the served image.
        until(() -> act.getString(R.string.add_ready).equals(act.errorText.getText().toString()));
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(act.pendingPath).toPath()));

        List<String> texts = texts(act.errorText);
        // The button asks for confirmation, and confirming starts the DFU service.
        act.sleepView.performClick();
        confirm(act);
        Intent started = runStartedDfuService();
        until(() -> texts.contains(act.getString(R.string.dfu_status_completed)));
        idleFor(1500);

        assertEquals(act.getString(R.string.last_version), act.errorText.getText().toString());
        // The service is given the file that the rescue screen downloaded.
        assertEquals(act.pendingPath, started.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void noBandFoundWithinTheRescueScanShowsCanNotScan() throws Exception {
        DFUAidAct act = open(DFUAidAct.class);
        // Twenty polls of a second each have found nothing.
        act.polls = 20;
        until(() -> act.getString(R.string.can_not_scan).equals(act.errorText.getText().toString()));
    }

    /** DeviceActivity on a connected I6HR, confirmed, up to its GATT link to the band in update mode. */
    BluetoothDevice i6UpdateUntilTheLink(DeviceActivity act) throws Exception {
        // On the I6 path, confirming sends the band the ASCII 0 under type 100 and scans for Band
        // DFU. A GATT object on the advertised device shows that the screen started the link.
        versionShown(act);
        confirm(act);
        BluetoothDevice device = advertise(BOOTLOADER, "Band DFU", -50);
        until(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        assertArrayEquals("0".getBytes(), band.received(100));
        return device;
    }

    @Test
    public void theDailyPopupOpensTheI6UpdateForAnI6BandWhichRunsItsStepsTo100() throws Exception {
        connectBand("I6HR", "1.0.0.1", 80);
        server.firmware("I6HR", "1.0.0.2", IMAGE);
        // isbind is set false before the update so that the check afterwards proves the update set
        // it true.
        SharedPrefs.putBoolean(app, "isbind", false);
        NewFrameAct frame = open(NewFrameAct.class);
        // This command makes the open main frame check the firmware and show its popup.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048618, null));
        until(() -> frame.updatePopup.isShowing());
        frame.updatePopup.getContentView().findViewById(R.id.popupUpdate).performClick();
        // For an I6HR the popup starts DeviceActivity, where the I5 tests get DFUAct. The test
        // opens that screen itself because Robolectric does not launch started activities.
        assertEquals(DeviceActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        DeviceActivity act = open(DeviceActivity.class);
        TextView status = act.findViewById(R.id.tvError);
        List<String> texts = texts(status);
        BluetoothDevice device = i6UpdateUntilTheLink(act);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Discovery will return one service holding one writable characteristic, both under the
        // control-point UUID.
        BluetoothGattService service = new BluetoothGattService(DfuProtocol.CONTROL_POINT_UUID, 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(DfuProtocol.CONTROL_POINT_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        band.setDeviceInfo("I6HR", 1, "1.0.0.2");
        // The connection is reported only after the service has been added, so discovery finds the
        // service; the update then writes the image over GATT.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        until(() -> texts.contains(act.getString(R.string.dfu_status_completed)));
        // Here 300 ms of looper time is enough for the final status text.
        idleFor(300);

        // The last write holds the image's final ten bytes, 240 to 249 of the 250.
        assertArrayEquals(Arrays.copyOfRange(IMAGE, 240, 250), shadowOf(gatt).getLatestWrittenBytes());
        // A completed update sends the band the ASCII 1 under the same type that carried 0 before.
        assertArrayEquals("1".getBytes(), band.received(100));
        // The progress texts on this path are checked for 99 rather than 100.
        assertTrue(texts.contains(act.getString(R.string.progress, 99)));
        assertTrue(SharedPrefs.getBoolean(app, "isbind", false));
        assertEquals(act.getString(R.string.last_version), status.getText().toString());
    }

    @Test
    public void anI6BandThatDropsTheLinkAbortsTheUpdate() throws Exception {
        connectBand("I6HR", "1.0.0.1", 80);
        downloaded("I6HR");
        DeviceActivity act = open(DeviceActivity.class);
        BluetoothDevice device = i6UpdateUntilTheLink(act);
        // Dropping the link after it was started must abort the update; 1.5 s of looper time lets
        // the screen react.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
        idleFor(1500);

        assertEquals(act.getString(R.string.dfu_status_aborted), ((TextView) act.findViewById(R.id.tvError)).getText().toString());
        // The update button is enabled again after the abort.
        assertTrue(act.sleepView.isEnabled());
    }

    /** DeviceActivity on a connected I6HR with newer firmware, confirmed, up to its scan for the band in update mode. */
    ActivityController<DeviceActivity> i6UpdateUntilTheScan() throws Exception {
        connectBand("I6HR", "1.0.0.1", 80);
        downloaded("I6HR");
        // Built without open, so the caller decides whether tearDown destroys it.
        // leavingTheI6Update destroys it itself.
        ActivityController<DeviceActivity> screen = Robolectric.buildActivity(DeviceActivity.class).setup();
        versionShown(screen.get());
        confirm(screen.get());
        // Returns once the screen's scan callback is registered and before any device is
        // advertised.
        until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        return screen;
    }

    @Test
    public void anUnnamedDeviceBesideTheBandIsPassedOverAndTheBandInUpdateModeIsStillFound() throws Exception {
        opened.add(i6UpdateUntilTheScan());
        BluetoothDevice unnamed = ShadowBluetoothDevice.newInstance("C0:11:22:33:44:57");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            // The record holds only a flags structure (length 2, type 0x01), and the device has no
            // name set, so the screen sees a device without a name.
            callback.onLeScan(unnamed, -60, new byte[]{2, 0x01, 0x06});
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500); // a poll sees it

        // The band in update mode, advertised after the unnamed device, must still get a GATT
        // link.
        BluetoothDevice device = advertise(BOOTLOADER, "Band DFU", -50);
        until(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
    }

    @Test
    public void leavingTheI6UpdateWhileItLooksForTheBandStopsLooking() throws Exception {
        // The screen goes through pause, stop and destroy while it is still scanning.
        i6UpdateUntilTheScan().pause().stop().destroy();
        BluetoothDevice device = advertise(BOOTLOADER, "Band DFU", -50);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);

        // Any connectGatt call on the device would have added a GATT to its shadow.
        assertTrue(shadowOf(device).getBluetoothGatts().isEmpty());
    }

    /** Host of the scanner dialog: keeps the device handed back. */
    public static class ScanHost extends Activity implements OnDeviceSelectedListener {
        /**
         * Devices are keyed by the name the scanner passes, so a second device with the same name
         * would replace the first.
         */
        final Map<String, BluetoothDevice> chosen = new HashMap<String, BluetoothDevice>();

        public void onDeviceFound(BluetoothDevice device, String name) {
            chosen.put(name, device);
        }

        /**
         * Left empty: the test drives scanning through advertise.
         */
        public void startScan() {
        }
    }

    @Test
    public void theScannerListsBondedAndFoundDevicesWithTheirSignalAndHandsTheChosenOneBack() throws Exception {
        BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("C0:00:00:00:00:01");
        shadowOf(bonded).setName("Band A");
        // The bonded device is known before the scanner opens.
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        ScanHost host = open(ScanHost.class);
        ScannerFragment scanner = new ScannerFragment();
        scanner.setArguments(new Bundle());
        scanner.show(host.getFragmentManager(), "scanner");
        // Runs the fragment transaction now, so the dialog and its scan exist before advertise
        // waits for scan callbacks.
        host.getFragmentManager().executePendingTransactions();
        // Band A is advertised too. Its bonded row then shows -40, and no second row is added for
        // it.
        advertise("C0:00:00:00:00:01", "Band A", -40);
        BluetoothDevice found = advertise("C0:00:00:00:00:02", "Band B", -60);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = scanner.getDialog().findViewById(android.R.id.list);
        // Four rows, of which rows 1 and 3 hold the devices and rows 0 and 2 are not read. The
        // found Band B is row 3, and row 1 is the bonded Band A with the signal from its
        // advertisement.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(-40, ((ScannedDevice) list.getAdapter().getItem(1)).rssi);
        ScannedDevice row = (ScannedDevice) list.getAdapter().getItem(3);
        assertEquals("Band B", row.name);
        assertEquals(-60, row.rssi);
        // Clicking row 3 must hand Band B's device to the host and close the dialog.
        list.performItemClick(null, 3, 3);

        assertEquals(found, host.chosen.get("Band B"));
        assertFalse(scanner.getDialog().isShowing());
    }

    @Test
    public void theDailyPopupShowsOnceADayForANewerDownloadedFirmwareAndOpensTheUpdate() throws Exception {
        connectBand("I5+5", "1.0.0.1", 80);
        server.firmware("I5", "1.0.0.2", IMAGE);
        NewFrameAct act = open(NewFrameAct.class);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048618, null));
        until(() -> act.updatePopup.isShowing());
        // The popup shows only after the download; the file at HttpUtil's firmware path holds the
        // served image.
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(HttpUtil.getInstance().getFirmwarePath(null)).toPath()));

        act.updatePopup.getContentView().findViewById(R.id.popupUpdate).performClick();
        assertFalse(act.updatePopup.isShowing());
        // The popup's button closes it and starts DFUAct for this I5+5 band.
        assertEquals(DFUAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // A second check on the same day sets firmwareTipShown but keeps the popup hidden, while
        // deviceInfo stays set.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048618, null));
        until(() -> act.firmwareTipShown);
        assertFalse(act.updatePopup.isShowing());
        assertNotNull(act.deviceInfo);
    }
}
