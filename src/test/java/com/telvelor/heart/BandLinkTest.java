package com.telvelor.heart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;

import com.telvelor.heart.db.BraceletDataManager;
import com.telvelor.heart.db.SportDataManager;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.model.TbV3HeartRateHourModel;
import com.telvelor.heart.model.TbV3HeartRateModel;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.SportType;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.StandInBand;
import com.iwown.android_iwown_ble.model.Power;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A bound band connected through the app's own command; what it sends and what it is sent. */
@RunWith(RobolectricTestRunner.class)
public class BandLinkTest {
    static final String ID = "C0:11:22:33:44:55";
    /**
     * Filled by the mediator registered in setup, in arrival order; tests index into it and read
     * its order, so it is cleared once connecting is done.
     */
    final List<INotification> events = new ArrayList<INotification>();
    ZeronerMyApplication app;
    StandInBand band;

    @Before
    public void connectBoundBand() {
        app = ZeronerMyApplication.getInstance();
        // Facede is a process-wide singleton, so this mediator stays registered until the matching
        // removeMediator in stop.
        Facede.getInstance().registerMediator("BandLinkTest", new Facede.Mediator() {
            public String[] listNotificationInterests() {
                return new String[]{"RES_PROJECT_PUBLIC"};
            }

            public void handNotification(INotification n) {
                events.add(n);
            }
        });
        Session session = app.getSession();
        session.setUid(7);
        session.setBluetoothDeviceId(ID);
        app.saveSession(session);
        SharedPrefs.putBoolean(app, "isbind", true);
        // The band is created before the command below, which names the same device id and must
        // find it.
        band = new StandInBand(app, "B1", ID);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", ID);
        send(1048597, params);
        // Setup fails here, before any test runs, if the command did not leave the device state
        // connected.
        assertTrue(app.getDeviceState().isConnect());
        // Events raised while connecting are dropped so each test's first event is one it caused;
        // the first test reads events.get(0).
        events.clear();
    }

    @After
    public void stop() {
        // Without this, the singleton bus would keep feeding a finished test's list during later
        // tests.
        Facede.getInstance().removeMediator("BandLinkTest");
    }

    void send(int type, Object body) {
        // Wraps the type and body in a command notification; tests pass null, a Boolean, an
        // Integer or a map as the body.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", type, body));
        // Runs the main-looper work the command posted, so effects can be asserted right after
        // send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The RES types seen, leaving out the relayed requests themselves. */
    List<Integer> announced(int... of) {
        // Keeps event order, and adds one entry per listed type an event matches; with no types
        // given the result is empty.
        List<Integer> types = new ArrayList<Integer>();
        for (INotification n : events) {
            for (int t : of) {
                if (n.getType() == t) {
                    types.add(t);
                }
            }
        }
        return types;
    }

    INotification last(int type) {
        // A later event of the same type replaces an earlier one, so the newest wins; returns null
        // if none was seen, and callers that read getObj straight away would then throw.
        INotification found = null;
        for (INotification n : events) {
            if (n.getType() == type) {
                found = n;
            }
        }
        return found;
    }

    static byte[] p(int... values) {
        // Each int is cast down to its low byte, so 0xE0 becomes -32 and 0xFF becomes -1; this
        // lets tests write unsigned bytes.
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    int rows(Class<?> table) {
        // Counts rows for this device id only, whatever their uid.
        return app.getDb().findAllByWhere(table, "bluetoothDeviceId=?", ID).size();
    }

    @Test
    public void recordsFromTheBandAreDecodedStoredOnceAndAnnounced() {
        // 2024-03-07, 08:00 to 09:00
        band.send(0x28, p(1, 0, 24, 2, 6, 1, 1, 0xE0, 2, 0x1C, 0, 123, 0, 1, 0xF4, 1, 0x90, 30));
        // Each of these three packets differs from the others in one byte, yet only one sport row
        // is expected, so the later two must not add rows.
        band.send(0x28, p(1, 0, 24, 2, 6, 1, 1, 0xE0, 2, 0x1C, 0, 0, 0, 1, 0xF4, 1, 0x90, 30));
        band.send(0x28, p(1, 0, 24, 2, 6, 0xFF, 1, 0xE0, 2, 0x1C, 0, 123, 0, 1, 0xF4, 1, 0x90, 30));
        byte[] sleep = p(1, 0, 24, 2, 6, 0, 0, 30, 0, 90, 2, 5);
        // The same sleep packet is sent twice on purpose; one stored sleep row is expected.
        band.send(0x28, sleep);
        band.send(0x28, sleep);
        band.send(0x29, p(1, 1, 24, 2, 6, 1, 0xE0, 2, 0x1C, 0, 3, 0xE8, 0, 50, 0, 2, 0x58, 0, 12, 1, 0x90, 0, 30));
        band.send(0x51, p(1, 0, 24, 2, 6, 1, 0xE0, 2, 0x1C, 0, 100, 0, 10, 0, 20, 90, 0, 10, 0, 20, 110,
                0, 10, 0, 20, 130, 0, 10, 0, 20, 150, 0, 10, 0, 20, 170));
        band.send(0x53, p(0, 0, 24, 2, 6, 8, 70, 72, 75));
        // A last idle so that work posted while handling the final packet has run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows(TbV3SportModel.class));
        assertEquals(1, rows(TbV3SleepModel.class));
        // The day's total is looked up by date, a type value, uid and device id; the uid matches
        // the 7 set in setup.
        assertEquals(600, SportDataManager.getInstance().query(20240307L, 1, "7", ID).getSportSteps(), 0);
        assertEquals(1, rows(TbV3HeartRateModel.class));
        assertEquals(1, rows(TbV3HeartRateHourModel.class));
        List<Integer> expected = new ArrayList<Integer>();
        // Expected counts and order: three events of the first type, then one of the second, then
        // two of the third.
        for (int t : new int[]{1048625, 1048625, 1048625, 1048598, 1048636, 1048636}) {
            expected.add(t);
        }
        assertEquals(expected, announced(1048625, 1048598, 1048636));
        // The earliest event must be the step record's map, dated by the day in the packets.
        Map<?, ?> sport = (Map<?, ?>) events.get(0).getObj();
        assertEquals("20240307", sport.get("date"));
        assertEquals(SportType.SPORT_STEPS, sport.get("type"));
        // The newest event of that type carries the sleep type instead of steps.
        assertEquals(SportType.SPORT_SLEEP_TIME, ((Map<?, ?>) last(1048625).getObj()).get("type"));
    }

    @Test
    public void aPastDaysSegmentAfterItsTotalKeepsTheBandsTimesAndCount() {
        // 2024-03-07's total from 08:00 to 09:00, one sport, no sums yet; then its segment
        band.send(0x29, p(1, 1, 24, 2, 6, 1, 0xE0, 2, 0x1C, 0, 3, 0xE8, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 30));
        // The segment arrives after the day's total has been stored.
        band.send(0x28, p(1, 0, 24, 2, 6, 1, 1, 0xE0, 2, 0x1C, 0, 123, 0, 1, 0xF4, 1, 0x90, 30));
        shadowOf(Looper.getMainLooper()).idle();

        TbV3SportTotalModel total = SportDataManager.getInstance().query(20240307L, 1, "7", ID);
        // The asserted start time and count are those the total carried; the segment must not
        // replace them.
        assertEquals(500, total.getSportSteps(), 0);
        assertEquals(480, total.getStart_time());
        assertEquals(1, total.getCount());
    }

    @Test
    public void deviceInfoBatteryAndKeysComeBackAsTheirEventsAndTheFindPhoneKeyRings() {
        TbV3BraceletDeviceModel row = new TbV3BraceletDeviceModel();
        row.setUid("7");
        row.setBluetoothDeviceId(ID);
        // A device row for this uid and device id is saved first, so the later query has a row to
        // read the model from.
        BraceletDataManager.getInstance().save(row);
        band.setDeviceInfo("I7S2", 1, "1.2.3.4");
        band.setBattery(77);

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Records the shadow of every MediaPlayer the app creates while the test runs.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });

        send(1048618, null);
        send(1048632, null);
        // Three key packets: the first two must each raise the first key event type, the third the
        // other, and exactly one player must be created and started.
        band.send(0x40, p(1));
        band.send(0x40, p(7));
        band.send(0x40, p(2));
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothDeviceModel info = (BluetoothDeviceModel) last(1048594).getObj();
        assertEquals("I7S2", info.getDeviceModel());
        assertEquals("1.2.3.4", info.getDeviceVersion());
        assertEquals("I7S2", BraceletDataManager.getInstance().queryDevice("7", ID).getBluetoothDeviceModel());
        // The battery level set on the band comes back in the event object's key code field.
        assertEquals(77, ((Power) last(1048640).getObj()).getKeyCode());
        List<Integer> keys = announced(1048613, 1048595);
        assertEquals(3, keys.size());
        assertEquals(1048613, (int) keys.get(0));
        assertEquals(1048613, (int) keys.get(1));
        assertEquals(1048595, (int) keys.get(2));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void commandsReachTheBandAndDisconnectAndReconnectAreAnnounced() {
        send(1048579, null);
        Calendar now = Calendar.getInstance();
        byte[] time = band.received(0x08);
        // Only the year offset and day fields are checked against the current calendar.
        assertEquals(now.get(Calendar.YEAR) - 2000, time[0]);
        assertEquals(now.get(Calendar.DAY_OF_MONTH) - 1, time[2]);

        // Stored per device before the settings command, so the settings payload the band receives
        // reflects it.
        DeviceSettingStore.putBoolean(app, ID, "target_hour", true);
        send(1048581, true);
        byte[] settings = band.received(0x19);
        assertEquals(0, settings[0]);
        assertEquals(1, settings[1]);
        assertEquals(1, settings[3]);
        // The cast gives -1, the same byte value the app sends for 255.
        assertEquals((byte) 255, settings[8]);

        send(1048592, true);
        assertArrayEquals(p(1), band.received(0x0B));
        send(1048647, 2);
        assertArrayEquals(p(2), band.received(0x0A));
        HashMap<String, String> weather = new HashMap<String, String>();
        weather.put("unitType", "0");
        weather.put("temperature", "23");
        weather.put("weather", "Sun");
        weather.put("pm", "300");
        send(1048610, weather);
        byte[] sun = "Sun".getBytes(StandardCharsets.UTF_8);
        // The pm value 300 is sent as two bytes, 1 and 44, since 1 * 256 + 44 = 300; the weather
        // text follows as its UTF-8 bytes.
        assertArrayEquals(p(0, 23, 1, 44, sun[0], sun[1], sun[2]), band.received(0x2A));

        send(1048612, null);
        // After this command the device state reports disconnected and the first of the two
        // tracked event types is raised.
        assertFalse(app.getDeviceState().isConnect());
        assertEquals(1048626, (int) announced(1048626, 1048599).get(0));
        // Broadcasting this action, then idling, brings the connection back and raises the second
        // event type after the first.
        app.sendBroadcast(new Intent("COM.ACTION.TIMESERVICE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getDeviceState().isConnect());
        assertEquals(1048599, (int) announced(1048626, 1048599).get(1));
    }
}
