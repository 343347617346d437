package com.telvelor.heart.service;

import android.content.Context;

import com.telvelor.heart.model.AlarmModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.BleManager;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The app-wide command for CMD_PROJECT_PUBLIC. Device codes go to the bracelet; every code is
 * then passed on to all screens as RES_PROJECT_PUBLIC with the same type and body.
 */
public class ProjectPublicCmd extends SimpleCmd {
    /** Packet types the app writes; device info and battery are asked for with an empty write. */
    static final int TYPE_INFO = 0x00, TYPE_POWER = 0x01, TYPE_TIME = 0x08, TYPE_SHOCK = 0x0A,
            TYPE_CAMERA = 0x0B, TYPE_ALARM = 0x15, TYPE_SETTINGS = 0x19, TYPE_WEATHER = 0x2A;

    private final Context context;

    public ProjectPublicCmd(Context context) {
        this.context = context;
    }

    @Override
    public void excute(INotification n) {
        BleManager ble = BleManager.getInstance(context);
        Object body = n.getObj();
        switch (n.getType()) {
            case 1048576:
                ble.startScan();
                break;
            case 1048616:
                ble.stopScan();
                break;
            case 1048597:
                ble.connect(String.valueOf(((Map<?, ?>) body).get("device_id")));
                break;
            case 1048612:
            case 1048655:
                ble.disconnect();
                break;
            case 1048579:
                syncTime(ble);
                break;
            case 1048581:
                ble.write(TYPE_SETTINGS, settings());
                break;
            case 1048592:
                ble.write(TYPE_CAMERA, new byte[]{(byte) (Boolean.TRUE.equals(body) ? 1 : 0)});
                break;
            case 1048609:
                ble.write(TYPE_ALARM, new byte[]{repeatDays((List<AlarmModel>) body)});
                break;
            case 1048610:
                ble.write(TYPE_WEATHER, weather((Map<String, String>) body));
                break;
            case 1048647:
                ble.write(TYPE_SHOCK, new byte[]{((Integer) body).byteValue()});
                break;
            case 1048618:
                ble.write(TYPE_INFO, new byte[0]);
                break;
            case 1048632:
                ble.write(TYPE_POWER, new byte[0]);
                break;
        }
        Facede.getInstance().sendNotification(new Notification("RES_PROJECT_PUBLIC", "", n.getType(), body));
    }

    /** Year since 2000, month and day counted from 0, hour, minute, second. */
    static void syncTime(BleManager ble) {
        Calendar now = Calendar.getInstance();
        ble.write(TYPE_TIME, new byte[]{(byte) (now.get(Calendar.YEAR) - 2000), (byte) now.get(Calendar.MONTH),
                (byte) (now.get(Calendar.DAY_OF_MONTH) - 1), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)});
    }

    /**
     * The bound band's switches, one byte each (imperial units, 24-hour clock, white screen,
     * day-month dates, gesture, light, sleep, sport detection), the language, then the step goal
     * in two bytes.
     */
    private byte[] settings() {
        Session session = ZeronerMyApplication.getInstance().getSession();
        String id = session.getBluetoothDeviceId();
        String[] keys = {"target_yingzhi", "target_hour", "target_colorscreen", "TARGET_FORMAT", "target_gesture",
                "target_light", "target_sleep", "target_check_sport"};
        boolean[] defaults = {false, false, false, true, false, false, true, true};
        byte[] p = new byte[keys.length + 3];
        for (int i = 0; i < keys.length; i++) {
            p[i] = (byte) (DeviceSettingStore.getBoolean(context, id, keys[i], defaults[i]) ? 1 : 0);
        }
        p[keys.length] = (byte) SharedPrefs.getInt(context, "target_language", 255);
        p[keys.length + 1] = (byte) (session.getTargetSteps() >> 8);
        p[keys.length + 2] = (byte) session.getTargetSteps();
        return p;
    }

    /** One bit a ticked day, in the order of the list. */
    private static byte repeatDays(List<AlarmModel> days) {
        int mask = 0;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).isCheck()) {
                mask |= 1 << i;
            }
        }
        return (byte) mask;
    }

    /** Unit type, temperature, PM value in two bytes, then the weather text. */
    private static byte[] weather(Map<String, String> w) {
        byte[] text = String.valueOf(w.get("weather")).getBytes(StandardCharsets.UTF_8);
        int pm = StringUtils.toInt(w.get("pm"), 0);
        byte[] p = new byte[4 + text.length];
        p[0] = (byte) StringUtils.toInt(w.get("unitType"), 0);
        p[1] = (byte) StringUtils.toInt(w.get("temperature"), 0);
        p[2] = (byte) (pm >> 8);
        p[3] = (byte) pm;
        System.arraycopy(text, 0, p, 4, text.length);
        return p;
    }
}
