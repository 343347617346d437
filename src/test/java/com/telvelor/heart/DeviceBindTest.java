/*
 * Robolectric tests of binding a band: DeviceBindNewAct's scan, confirming a band, a band that
 * stops answering, DeviceBindListAct's connect timeout, and how Task reports a failure. Bands are
 * StandInBand instances created before a screen scans, and leave() makes one stop answering. Work
 * that runs off the main thread is polled in 10 ms steps that also idle the main looper. Work
 * timed on the main looper is reached with idleFor, which advances the looper clock instead of
 * sleeping.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.heart.activity.common.DeviceBindListAct;
import com.telvelor.heart.activity.common.DeviceBindNewAct;
import com.telvelor.heart.activity.common.NewFrameAct;
import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.task.Task;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.StandInBand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    ZeronerMyApplication app;

    @Before
    public void bluetoothOn() {
        app = ZeronerMyApplication.getInstance();
        // The shadow of the default Bluetooth adapter is marked enabled before any screen is
        // built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsTheBandsAndConfirmBindsOne() throws Exception {
        // Uid 7 is the user the saved device row is later looked up with.
        app.getSession().setUid(7);
        new StandInBand(app, "B1", "C0:00:00:00:00:01");
        new StandInBand(app, "B2", "C0:00:00:00:00:02");
        DeviceBindNewAct act = Robolectric.buildActivity(DeviceBindNewAct.class).setup().get();
        // Runs the main-looper work of the scan, which fills bandList with one row per band.
        idle();

        LinearLayout list = act.findViewById(R.id.bandList);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("B2", ((TextView) second.findViewById(R.id.deviceName)).getText().toString());
        // Tapping a row opens a confirmation AlertDialog, and its positive button starts the bind.
        second.performClick();
        ((AlertDialog) act.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls for up to 300 × 10 ms = 3 s. Each round idles the looper so that the bind's posted
        // callbacks can finish the screen.
        for (int i = 0; i < 300 && !act.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }

        assertTrue(act.isFinishing());
        assertTrue(app.getDeviceState().isConnect());
        // The session is read back from SharedPrefs, not from memory, so this checks that it was
        // persisted.
        Session session = (Session) SharedPrefs.getObject(app, "PARAM_SESSION");
        assertEquals("C0:00:00:00:00:02", session.getBluetoothDeviceId());
        assertEquals("B2", session.getBluetoothDeviceName());
        assertTrue(SharedPrefs.getBoolean(app, "isbind", false));
        TbV3BraceletDeviceModel row = BraceletDataManager.getInstance().queryDevice("7", "C0:00:00:00:00:02");
        assertEquals("B2", row.getBluetoothDeviceName());
        // The new device row is stored for uid "7" with the band's name and enable "1".
        assertEquals("1", row.getEnable());

        // the bracelet list shows when the band was added (the frame's firmware check finds no server)
        SharedPrefs.putString(app, "server_host", "http://127.0.0.1:9");
        NewFrameAct frame = Robolectric.buildActivity(NewFrameAct.class).setup().get();
        frame.findViewById(R.id.tabDeviceList).performClick();
        idle();
        ListView bracelets = frame.findViewById(R.id.listView);
        // The first band's row is child 1 of the list, as in DeviceTabTest's list checks. The date
        // appears on that row.
        String added = ((TextView) bracelets.getChildAt(1).findViewById(R.id.tvDeviceTime)).getText().toString();
        // Expects the form yyyy-MM-dd HH:mm. The actual text is used as the failure message.
        assertTrue(added, added.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void aScanThatFindsNothingEndsInTheNoBandState() {
        DeviceBindNewAct act = Robolectric.buildActivity(DeviceBindNewAct.class).setup().get();
        // 16 s of looper time takes the scan past its end with nothing found, leaving the no-band
        // text and the rescan button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(0, ((LinearLayout) act.findViewById(R.id.bandList)).getChildCount());
        assertEquals(act.getString(R.string.no_band_found), ((TextView) act.findViewById(R.id.statusText)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btnRescan).getVisibility());
    }

    @Test
    public void aConfirmedBandThatHasLeftTimesOutAndANewScanCanStart() {
        StandInBand band = new StandInBand(app, "B1", "C0:00:00:00:00:01");
        DeviceBindNewAct act = Robolectric.buildActivity(DeviceBindNewAct.class).setup().get();
        idle();
        // The band leaves after it has been listed, so its row can still be confirmed but the
        // connection cannot succeed.
        band.leave();
        ((LinearLayout) act.findViewById(R.id.bandList)).getChildAt(0).performClick();
        ((AlertDialog) act.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The bind buttons are hidden as soon as the bind starts.
        assertEquals(View.GONE, act.findViewById(R.id.bindButtons).getVisibility());
        // Advancing 10 s reaches the connect timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(act.getString(R.string.connect_time_out), ShadowToast.getTextOfLatestToast());
        // B1 has left, so the rescan lists B2 alone.
        new StandInBand(app, "B2", "C0:00:00:00:00:02");
        act.findViewById(R.id.btnRescan).performClick();
        idle();
        LinearLayout list = act.findViewById(R.id.bandList);
        assertEquals(1, list.getChildCount());
        assertEquals("B2", ((TextView) list.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
    }

    @Test
    public void aBandThatDoesNotAnswerWithin10sShowsConnectTimeOut() {
        StandInBand band = new StandInBand(app, "B1", "C0:00:00:00:00:01");
        DeviceBindListAct act = Robolectric.buildActivity(DeviceBindListAct.class).setup().get();
        ListView list = act.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        band.leave();
        list.performItemClick(null, 0, 0);
        // At 9 s the timeout toast has not yet appeared. One more second reaches 10 s, so the
        // limit is checked on both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(act.getString(R.string.connect_time_out).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(act.getString(R.string.connect_time_out), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getDeviceState().isConnect());
        // After the timeout the band is not connected and the list screen stays open.
        assertFalse(act.isFinishing());
    }

    @Test
    public void aBindTaskThatFailsGetsNoSuccessCallbackAndItsFailureReachesTheCompleteListener() throws Exception {
        final List<Object> told = new ArrayList<Object>();
        Task<Object, Object> failing = new Task<Object, Object>() {
            public Object compute(Task<Object, Object> task, Object param) {
                throw new IllegalStateException("no band");
            }
        };
        // The success listener must not run when compute throws.
        failing.setSuccessListener((task, result) -> told.add("success"));
        // The complete listener receives the thrown exception as its result.
        failing.setCompleteListener((task, result) -> told.add(result));
        failing.enqueue();
        // Polls up to 3 s for the first report. The extra 100 ms gives a late second report time
        // to be counted before the size check.
        for (int i = 0; i < 300 && told.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);

        assertEquals(1, told.size());
        assertTrue(told.get(0) instanceof IllegalStateException);
    }
}
