package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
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
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsSubScreensTest {
    static final String BAND = "C1:D2:E3:F4:A5:B6";
    final ZeronerMyApplication app = ZeronerMyApplication.getInstance();
    final List<INotification> sent = new ArrayList<INotification>();

    @Before
    public void bind() {
        Session session = app.getSession();
        session.setBluetoothDeviceId(BAND);
        app.saveSession(session);
        app.getDeviceState().setConnect(true);
        Facede.getInstance().registerCommand(null, "CMD_PROJECT_PUBLIC", new SimpleCmd() {
            @Override
            public void excute(INotification n) {
                sent.add(n);
                Facede.getInstance().sendNotification(new Notification("RES_PROJECT_PUBLIC", "", n.getType(), n.getObj()));
            }
        });
    }

    <T extends Activity> T next(Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    void pickDays(int... rows) {
        DataPickerAct picker = next(DataPickerAct.class);
        ListView list = picker.findViewById(R.id.listView);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        picker.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickTime(SedentaryAct act, int viewId, String tag, int hour, int minute) {
        act.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) act.getSupportFragmentManager().findFragmentByTag(tag);
        ((RadialPickerLayout) dialog.getView().findViewById(R.id.time_picker)).setTime(hour, minute);
        dialog.getView().findViewById(R.id.done_button).performClick();
    }

    @Test
    public void sedentaryReminderIsSavedForTheHubAndSent() throws Exception {
        SedentaryAct act = Robolectric.buildActivity(SedentaryAct.class).setup().get();
        ((CheckBox) act.findViewById(R.id.checkBox)).setChecked(true);
        pickTime(act, R.id.tvStartTime, "start", 8, 30);
        pickTime(act, R.id.tvEndTime, "end", 17, 5);
        assertEquals("8:30 AM", text(act, R.id.tvStartTime));
        assertEquals("5:05 PM", text(act, R.id.tvEndTime));
        act.findViewById(R.id.tvWeek).performClick();
        pickDays(0, 2);
        assertEquals("Monday,Wednesday", text(act, R.id.tvWeek));

        act.findViewById(R.id.btnSave).performClick();

        // What SettingFragment reads: bit 7 of the saved week days is "on"
        JSONObject saved = new JSONObject(new JSONObject(SharedPrefs.getString(app, "param_jiuzuo_json", "")).getString(BAND));
        assertTrue(StringUtils.hasFlag(7, saved.getInt("alerm_week_day")));
        assertEquals(0x80 | 0b101, saved.getInt("alerm_week_day"));
        assertEquals(17, saved.getInt("end_hour"));
        assertTrue(act.isFinishing());
        assertEquals(1048611, sent.get(sent.size() - 1).getType());
    }

    @Test
    public void alarmsSwitchAndTakeDays() {
        DeviceSettingStore.save(app, BAND, "target_hour", true);
        AlarmSettingAct act = Robolectric.buildActivity(AlarmSettingAct.class).setup().get();
        ListView list = act.findViewById(R.id.listView);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("22:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());

        row.findViewById(R.id.checkBox).performClick();
        list.performItemClick(null, 2, 2);
        pickDays(5, 6);

        row = list.getAdapter().getView(2, null, list);
        assertEquals("Saturday,Sunday", ((TextView) row.findViewById(R.id.tvTip)).getText().toString());
        assertEquals(1048617, sent.get(sent.size() - 1).getType());
    }

    @Test
    public void vibrationModeIsCheckedAndSent() {
        ShockAct shock = Robolectric.buildActivity(ShockAct.class).setup().get();
        ((ListView) shock.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ShockModeSettingAct act = next(ShockModeSettingAct.class);
        ListView list = act.findViewById(R.id.listView);

        list.performItemClick(null, 2, 2);

        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.right_iv).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.right_iv).getVisibility());
        assertEquals(1048647, sent.get(sent.size() - 1).getType());
        assertEquals(2, sent.get(sent.size() - 1).getObj());
    }

    @Test
    public void pushMessageOpensNotificationAccessAndTheAppListStoresATick() throws Exception {
        PushMessageAct push = Robolectric.buildActivity(PushMessageAct.class).setup().get();
        push.findViewById(R.id.btnOpen).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        PackageInfo mail = new PackageInfo();
        mail.packageName = "org.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.name = "Mail";
        shadowOf(app.getPackageManager()).installPackage(mail);
        push.findViewById(R.id.tvApps).performClick();
        APPListActivity act = next(APPListActivity.class);
        ListView list = act.findViewById(R.id.listView);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, act.findViewById(R.id.loadingView).getVisibility());
        int row = 0;
        while (!"org.example.mail".equals(((com.telvelor.heart.model.AppInfo) list.getAdapter().getItem(row)).getPackageName())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.item_checkbox).performClick();
        assertTrue(SharedPrefs.getBoolean(app, "org.example.mail", false));
    }

    @Test
    public void customRemindersAreSwitchedAndDeleted() {
        for (int enable : new int[]{1, 0}) {
            TbV3DrinkModel drink = new TbV3DrinkModel();
            drink.setEnable(enable);
            app.getDb().save(drink);
        }
        DrinkListAct act = Robolectric.buildActivity(DrinkListAct.class).setup().get();
        ListView list = act.findViewById(R.id.listView);
        View row = list.getAdapter().getView(1, null, list);
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        assertEquals(1, ((List<TbV3DrinkModel>) sent.get(sent.size() - 1).getObj()).get(1).getEnable());

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_right).performClick();

        assertEquals(1, list.getAdapter().getCount());
        List<TbV3DrinkModel> onBand = (List<TbV3DrinkModel>) sent.get(sent.size() - 1).getObj();
        assertEquals(1, onBand.size());
        assertEquals(1, onBand.get(0).getEnable());
    }
}
