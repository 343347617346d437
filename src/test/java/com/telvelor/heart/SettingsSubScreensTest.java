package com.telvelor.heart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.telvelor.heart.activity.common.DataPickerAct;
import com.telvelor.heart.activity.common.SedentaryAct;
import com.telvelor.heart.activity.common.APPListActivity;
import com.telvelor.heart.activity.common.DrinkListAct;
import com.telvelor.heart.activity.common.PushMessageAct;
import com.telvelor.heart.activity.setting.AlarmSettingAct;
import com.telvelor.heart.activity.setting.ShockAct;
import com.telvelor.heart.activity.setting.ShockModeSettingAct;
import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.service.NotificationPushService;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.StandInBand;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsSubScreensTest.App.class)
public class SettingsSubScreensTest {
    /**
     * The bound band's address. It is also the key under which per-device settings are read, for
     * example in the saved sedentary JSON.
     */
    static final String BAND = "C1:D2:E3:F4:A5:B6";
    final ZeronerMyApplication app = ZeronerMyApplication.getInstance();
    StandInBand band;

    /** The app as installed with the phone and SMS permissions granted. */
    public static class App extends ZeronerMyApplication {
        @Override
        public void onCreate() {
            // The grants come before super.onCreate, so they are already in place while the app
            // sets itself up.
            shadowOf(this).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE);
            super.onCreate();
        }
    }

    /** The phone's contacts and SMS store. */
    public static class PhoneData extends ContentProvider {
        /**
         * Maps a phone number to the contact name the app should show. It is static, so entries
         * persist for the whole test class.
         */
        static final Map<String, String> contacts = new HashMap<String, String>();
        /**
         * The one SMS row returned for any query on the sms authority: address, body, read flag
         * and date.
         */
        static Object[] sms;
        /**
         * Holds the last cursor handed out for SMS, so a test can check afterwards that the app
         * closed it.
         */
        static MatrixCursor inbox;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One provider class is registered under both the sms and contacts authorities, and
            // the authority decides which data a query is answered with.
            if ("sms".equals(uri.getAuthority())) {
                inbox = new MatrixCursor(new String[]{"address", "body", "read", "date"});
                // Each SMS query builds a new cursor holding only the current sms row.
                inbox.addRow(sms);
                return inbox;
            }
            MatrixCursor found = new MatrixCursor(projection);
            // The number is taken from the first selection argument if there is one, otherwise
            // from the URI's last path segment. An unknown number gives an empty cursor.
            String name = contacts.get(args != null ? args[0] : uri.getLastPathSegment());
            if (name != null) {
                // Only the first projected column is filled, with the name; the other columns stay
                // null.
                Object[] row = new Object[projection.length];
                row[0] = name;
                found.addRow(row);
            }
            return found;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void connectBoundBand() {
        Session session = app.getSession();
        session.setBluetoothDeviceId(BAND);
        app.saveSession(session);
        band = new StandInBand(app, "B1", BAND);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_id", BAND);
        // Sends the public event with the band's device_id. Its type number is only passed
        // through.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048597, params));
        // Every test below relies on this connected state being in place.
        assertTrue(app.getDeviceState().isConnect());
    }

    <T extends Activity> T next(Class<T> cls) {
        // Idling lets pending activity starts take place before the next started intent is read.
        // The screen is then built from that intent, so its extras carry over.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    void pickDays(int... rows) {
        // Row indexes map to week days starting at Monday: 0 is Monday, 2 is Wednesday, 5 and 6
        // are Saturday and Sunday, as the asserts below show.
        DataPickerAct picker = next(DataPickerAct.class);
        ListView list = picker.findViewById(R.id.listView);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        picker.findViewById(R.id.btnSave).performClick();
        // Delivers the picker's result back to the screen that opened it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickTime(SedentaryAct act, int viewId, String tag, int hour, int minute) {
        // The click shows a TimePickerDialog fragment under the given tag, so the main looper is
        // idled before it is looked up.
        act.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) act.getSupportFragmentManager().findFragmentByTag(tag);
        ((RadialPickerLayout) dialog.getView().findViewById(R.id.time_picker)).setTime(hour, minute);
        // Pressing done hands the time set on the radial layout back to the screen.
        dialog.getView().findViewById(R.id.done_button).performClick();
    }

    @Test
    public void sedentaryReminderIsSavedForTheHubAndSent() throws Exception {
        SedentaryAct act = Robolectric.buildActivity(SedentaryAct.class).setup().get();
        ((CheckBox) act.findViewById(R.id.checkBox)).setChecked(true);
        pickTime(act, R.id.tvStartTime, "start", 8, 30);
        pickTime(act, R.id.tvEndTime, "end", 17, 5);
        // Times are shown in 12-hour form, so 17:05 appears as 5:05 PM.
        assertEquals("8:30 AM", text(act, R.id.tvStartTime));
        assertEquals("5:05 PM", text(act, R.id.tvEndTime));
        act.findViewById(R.id.tvWeek).performClick();
        pickDays(0, 2);
        assertEquals("Monday,Wednesday", text(act, R.id.tvWeek));

        act.findViewById(R.id.btnSave).performClick();

        // What SettingFragment reads: bit 7 of the saved week days is "on"
        JSONObject saved = new JSONObject(new JSONObject(SharedPrefs.getString(app, "param_jiuzuo_json", "")).getString(BAND));
        assertTrue(StringUtils.hasFlag(7, saved.getInt("alerm_week_day")));
        // 0x80 | 0b101 is 133: bit 7 switches the reminder on, and bits 0 and 2 are Monday and
        // Wednesday.
        assertEquals(0x80 | 0b101, saved.getInt("alerm_week_day"));
        assertEquals(17, saved.getInt("end_hour"));
        assertTrue(act.isFinishing());
        // Command 0x16 carries the week byte 0x85, that is 0x80 | 5, followed by the start time
        // 8:30 and the end time 17:05.
        assertArrayEquals(new byte[]{(byte) 0x85, 8, 30, 17, 5}, band.received(0x16));
    }

    @Test
    public void alarmsSwitchAndTakeDays() {
        // Stored for the bound band before the screen opens, so the list is built with target_hour
        // already set.
        DeviceSettingStore.save(app, BAND, "target_hour", true);
        AlarmSettingAct act = Robolectric.buildActivity(AlarmSettingAct.class).setup().get();
        ListView list = act.findViewById(R.id.listView);
        // Row 2 is the third alarm; its default time is 22:00.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("22:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());

        row.findViewById(R.id.checkBox).performClick();
        // With five bytes per alarm, the third alarm starts at index 10, so index 11 is its on
        // flag, set to 1 by the click.
        assertEquals(1, band.received(0x15)[11]);
        // Tapping the row, rather than its box, opens the day picker.
        list.performItemClick(null, 2, 2);
        pickDays(5, 6);

        row = list.getAdapter().getView(2, null, list);
        assertEquals("Saturday,Sunday", ((TextView) row.findViewById(R.id.tvTip)).getText().toString());
        // Five bytes an alarm: number, on, repeat days, hour, minute
        assertArrayEquals(new byte[]{2, 1, 0x60, 22, 0}, Arrays.copyOfRange(band.received(0x15), 10, 15));
    }

    @Test
    public void vibrationModeIsCheckedAndSent() {
        ShockAct shock = Robolectric.buildActivity(ShockAct.class).setup().get();
        ((ListView) shock.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ShockModeSettingAct act = next(ShockModeSettingAct.class);
        ListView list = act.findViewById(R.id.listView);

        // Choosing row 2 moves the tick there and sends the row index, 2, under command 0x0A.
        list.performItemClick(null, 2, 2);

        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.right_iv).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.right_iv).getVisibility());
        assertArrayEquals(new byte[]{2}, band.received(0x0A));
    }

    @Test
    public void pushMessageOpensNotificationAccessAndATickedAppsNotificationsReachTheBand() throws Exception {
        PushMessageAct push = Robolectric.buildActivity(PushMessageAct.class).setup().get();
        // The open button shows a dialog, and its positive button starts the system's
        // notification-listener settings.
        push.findViewById(R.id.btnOpen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        PackageInfo mail = new PackageInfo();
        mail.packageName = "org.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.name = "Mail";
        // A fake installed app, so that the app list has a row for org.example.mail.
        shadowOf(app.getPackageManager()).installPackage(mail);
        push.findViewById(R.id.tvApps).performClick();
        APPListActivity first = next(APPListActivity.class);
        tickBox(first, "org.example.mail").performClick();
        // Ticking stores a true flag under the package name itself.
        assertTrue(SharedPrefs.getBoolean(app, "org.example.mail", false));

        // what apps post, as the system hands it to the listener: only a ticked app's reaches the band
        NotificationPushService listener = Robolectric.buildService(NotificationPushService.class).create().get();
        // A notification from an app that was never ticked sends nothing under 0x0C.
        listener.onNotificationPosted(posted("org.example.chat", "Bob", "hi"));
        assertNull(pushed());
        listener.onNotificationPosted(posted("org.example.mail", "Ann", "Lunch at one"));
        // Type 3, then the notification's title and text joined by colons.
        assertEquals("3:Ann:Lunch at one", pushed());

        // the list reopened: one tap unticks the app
        tickBox(Robolectric.buildActivity(APPListActivity.class).setup().get(), "org.example.mail").performClick();
        assertFalse(SharedPrefs.getBoolean(app, "org.example.mail", true));
        // back on the first list, which shows it unticked too: a tap ticks it again
        tickBox(first, "org.example.mail").performClick();
        assertTrue(SharedPrefs.getBoolean(app, "org.example.mail", false));
    }

    /** The tick of that app's row, once the list has loaded. */
    static View tickBox(APPListActivity act, String packageName) throws Exception {
        ListView list = act.findViewById(R.id.listView);
        // Waits up to about 5 seconds, idling the main looper, for the list to get its adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loading view must be hidden once the adapter is set.
        assertEquals(View.GONE, act.findViewById(R.id.loadingView).getVisibility());
        int row = 0;
        // Scans the rows in order until the row for the package is found.
        while (!packageName.equals(((com.telvelor.heart.model.AppInfo) list.getAdapter().getItem(row)).getPackageName())) {
            row++;
        }
        return list.getAdapter().getView(row, null, list).findViewById(R.id.item_checkbox);
    }

    static StatusBarNotification posted(String packageName, String title, String text) {
        android.app.Notification notification = new android.app.Notification();
        notification.extras.putCharSequence(android.app.Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(android.app.Notification.EXTRA_TEXT, text);
        // The package serves as both package and op package, with id 1, no tag, and the current
        // user. The app reads the title and text put into its extras.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    @Test
    public void customRemindersAreSwitchedAndDeleted() {
        // Two stored reminders: the first switched on and the second off.
        for (int enable : new int[]{1, 0}) {
            TbV3DrinkModel drink = new TbV3DrinkModel();
            drink.setEnable(enable);
            app.getDb().save(drink);
        }
        DrinkListAct act = Robolectric.buildActivity(DrinkListAct.class).setup().get();
        ListView list = act.findViewById(R.id.listView);
        View row = list.getAdapter().getView(1, null, list);
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        // Seven bytes a reminder with no text, the first its switch
        assertEquals(1, band.received(0x1D)[7]);

        // The right-hand control of the first row deletes that reminder from both the list and the
        // database.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, app.getDb().findAllByWhere(TbV3DrinkModel.class, "1=1").size());
        // After the delete, 0x1D carries only the remaining reminder, seven bytes whose first
        // byte, its switch, is 1.
        assertEquals(7, band.received(0x1D).length);
        assertEquals(1, band.received(0x1D)[0]);
    }

    String pushed() {
        // Returns null if nothing was received under 0x0C. Otherwise the first byte is printed as
        // a number and the rest decoded as UTF-8 text, for example 1:Alice.
        byte[] p = band.received(0x0C);
        return p == null ? null : p[0] + ":" + new String(p, 1, p.length - 1, StandardCharsets.UTF_8);
    }

    void ring(String number) {
        // The ringing state is set before the broadcast, so the receiver sees a ringing call with
        // this number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
        // past the receiver's one-second pause between alerts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void sms(String address, String body) {
        // An unread message, read flag 0, stamped with the current time.
        PhoneData.sms = new Object[]{address, body, 0, System.currentTimeMillis()};
        // The change notice on the SMS inbox makes the app query the sms provider for the new row.
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsAndSmsReachTheBandWithTheContactsName() {
        // Registered under both authorities, so contact lookups and SMS queries both reach
        // PhoneData.
        Robolectric.setupContentProvider(PhoneData.class, "com.android.contacts");
        Robolectric.setupContentProvider(PhoneData.class, "sms");
        PhoneData.contacts.put("5550101", "Alice");

        ring("5550101");
        // Calls are pushed as type 1 with the contact's name when the number is known.
        assertEquals("1:Alice", pushed());
        ring("5550199");
        // An unknown number is pushed as the number itself.
        assertEquals("1:5550199", pushed());
        sms("5550101", "lunch?");
        // Messages are pushed as type 2, with an SMS: prefix, the sender (a name if known) and the
        // body.
        assertEquals("2:SMS:Alice:lunch?", pushed());
        sms("5550199", "hi");
        assertEquals("2:SMS:5550199:hi", pushed());

        DeviceSettingStore.save(app, BAND, "PHONE_CALL", false);
        DeviceSettingStore.save(app, BAND, "MESSAGE", false);
        ring("5550101");
        sms("5550101", "later");
        // With both switches off for the bound band, neither the call nor the message is pushed,
        // so the last payload is still the earlier SMS.
        assertEquals("2:SMS:5550199:hi", pushed());
    }

    @Test
    public void anSmsAlreadyReadIsNotPushedAndTheInboxIsClosed() {
        Robolectric.setupContentProvider(PhoneData.class, "sms");
        // The read flag is 1, so the message counts as already read.
        PhoneData.sms = new Object[]{"5550101", "seen", 1, System.currentTimeMillis()};
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(pushed());
        // The app must close the cursor it got from the query, even though it pushes nothing.
        assertTrue(PhoneData.inbox.isClosed());
    }
}
