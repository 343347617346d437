package com.telvelor.heart.service;

import android.content.Context;
import android.media.RingtoneManager;

import com.telvelor.heart.model.AlarmModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.util.DeviceSettingStore;
import com.telvelor.heart.util.SharedPrefs;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.iwown.android_iwown_ble.bluetooth.BleManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.json.JSONObject;

/**
 * The app-wide command for CMD_PROJECT_PUBLIC. Device codes go to the bracelet; every code is
 * then passed on to all screens as RES_PROJECT_PUBLIC with the same type and body.
 */
public class ProjectPublicCmd extends SimpleCmd {
    /** Packet types the app writes; device info and battery are asked for with an empty write. */
    static final int TYPE_INFO = 0x00, TYPE_POWER = 0x01, TYPE_TIME = 0x08, TYPE_SHOCK = 0x0A,
            TYPE_CAMERA = 0x0B, TYPE_MESSAGE = 0x0C, TYPE_ALARM = 0x15, TYPE_SEDENTARY = 0x16, TYPE_SETTINGS = 0x19,
            TYPE_SCHEDULE = 0x1D, TYPE_WEATHER = 0x2A;

    /**
     * Used for the BLE manager, the stored settings and the ringtone.
     */
    private final Context context;

    public ProjectPublicCmd(Context context) {
        this.context = context;
    }

    @Override
    public void excute(INotification notification) {
        BleManager ble = BleManager.getInstance(context);
        Object body = notification.getObj();
        // The body's type depends on the code: a Boolean for the camera, Lists for alarms and
        // reminders, a JSONObject for the sit-too-long reminder, Maps for connect, message and
        // weather, and an Integer for TYPE_SHOCK. A cast that fails throws before the broadcast
        // below.
        switch (notification.getType()) {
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
                // Only Boolean.TRUE gives 1. Null or any other body gives 0.
                ble.write(TYPE_CAMERA, new byte[]{(byte) (Boolean.TRUE.equals(body) ? 1 : 0)});
                break;
            // 1048609, the week-day picker's answer, only goes back to the screen that asked for it,
            // which sends its alarms (1048617) or sit-too-long reminder (1048611).
            case 1048617:
                ble.write(TYPE_ALARM, alarms((List<AlarmModel>) body));
                break;
            case 1048611:
                ble.write(TYPE_SEDENTARY, sedentary((JSONObject) body));
                break;
            case 1048614:
                ble.write(TYPE_SCHEDULE, reminders((List<TbV3DrinkModel>) body));
                break;
            case 1048615:
                ble.write(TYPE_MESSAGE, message((Map<String, Object>) body));
                break;
            case 1048610:
                ble.write(TYPE_WEATHER, weather((Map<String, String>) body));
                break;
            case 1048647:
                // Only the Integer's low eight bits are sent, so 256 goes as 0.
                ble.write(TYPE_SHOCK, new byte[]{((Integer) body).byteValue()});
                break;
            case 1048618:
                ble.write(TYPE_INFO, new byte[0]);
                break;
            case 1048632:
                ble.write(TYPE_POWER, new byte[0]);
                break;
            case 1048595:
                // The band's find-phone key: the phone rings.
                RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)).play();
                break;
        }
        // Runs for every code, handled here or not, with the body unchanged.
        Facede.getInstance().sendNotification(new Notification("RES_PROJECT_PUBLIC", "", notification.getType(), body));
    }

    /** Year since 2000, month and day counted from 0, hour, minute, second. */
    static void syncTime(BleManager ble) {
        Calendar now = Calendar.getInstance();
        // Calendar's months already start at 0 (January is 0), and the day is lowered by 1 to
        // match. For a year of 2000 + n, n is sent.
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
        // Eight switch bytes, one language byte and two goal bytes, eleven in all.
        byte[] p = new byte[keys.length + 3];
        for (int i = 0; i < keys.length; i++) {
            // Each switch is kept per band id, so two bands keep their own settings.
            p[i] = (byte) (DeviceSettingStore.getBoolean(context, id, keys[i], defaults[i]) ? 1 : 0);
        }
        // 255 if no language is stored. The cast keeps only the low byte.
        p[keys.length] = (byte) SharedPrefs.getInt(context, "target_language", 255);
        // The high byte goes first. A goal of 10000 (0x2710) goes as 0x27, 0x10.
        p[keys.length + 1] = (byte) (session.getTargetSteps() >> 8);
        p[keys.length + 2] = (byte) session.getTargetSteps();
        return p;
    }

    /** Five bytes an alarm, as the band reports its own: number, on, repeat days, hour, minute. */
    private static byte[] alarms(List<AlarmModel> alarms) {
        // An empty list gives an empty payload.
        byte[] p = new byte[alarms.size() * 5];
        for (int i = 0; i < alarms.size(); i++) {
            AlarmModel alarm = alarms.get(i);
            // Alarms are numbered by their place in the list.
            p[5 * i] = (byte) i;
            p[5 * i + 1] = (byte) (alarm.isCheck() ? 1 : 0);
            p[5 * i + 2] = (byte) alarm.getRepeat();
            p[5 * i + 3] = (byte) alarm.getHour();
            p[5 * i + 4] = (byte) alarm.getMinute();
        }
        return p;
    }

    /** Week days (bit 7: on), then from and to as hour and minute. */
    private static byte[] sedentary(JSONObject reminder) {
        // optInt gives 0 for a missing key.
        return new byte[]{(byte) reminder.optInt("alerm_week_day"), (byte) reminder.optInt("start_hour"),
                (byte) reminder.optInt("start_minute"), (byte) reminder.optInt("end_hour"),
                (byte) reminder.optInt("end_minute")};
    }

    /** A reminder: on, year since 2000, month, day, hour, minute, text length, then the text. */
    private static byte[] reminders(List<TbV3DrinkModel> drinks) {
        // Records differ in length and no count goes before them, so a stream gathers them.
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        for (TbV3DrinkModel drink : drinks) {
            // A null text is sent with length 0.
            byte[] text = StringUtils.orDefault(drink.getPushContent(), "").getBytes(StandardCharsets.UTF_8);
            // ByteArrayOutputStream.write(int) keeps only the low eight bits of each field.
            p.write(drink.getEnable());
            p.write(drink.getYear() - 2000);
            p.write(drink.getMonth());
            p.write(drink.getDay());
            p.write(drink.getHour());
            p.write(drink.getMinute());
            // The length counts UTF-8 bytes, not characters.
            p.write(text.length);
            p.write(text, 0, text.length);
        }
        return p.toByteArray();
    }

    /** The alert type (1 call, 2 SMS), then its text. */
    private static byte[] message(Map<String, Object> message) {
        byte[] text = String.valueOf(message.get("text")).getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[1 + text.length];
        // "type" must be an Integer. A missing one throws.
        p[0] = ((Integer) message.get("type")).byteValue();
        System.arraycopy(text, 0, p, 1, text.length);
        return p;
    }

    /** Unit type, temperature, PM value in two bytes, then the weather text. */
    private static byte[] weather(Map<String, String> weather) {
        byte[] text = String.valueOf(weather.get("weather")).getBytes(StandardCharsets.UTF_8);
        int pm = StringUtils.toInt(weather.get("pm"), 0);
        byte[] p = new byte[4 + text.length];
        p[0] = (byte) StringUtils.toInt(weather.get("unitType"), 0);
        // Sent as one signed byte, so -5 goes as 0xFB.
        p[1] = (byte) StringUtils.toInt(weather.get("temperature"), 0);
        // The high byte goes first, so 300 goes as 0x01, 0x2C.
        p[2] = (byte) (pm >> 8);
        p[3] = (byte) pm;
        System.arraycopy(text, 0, p, 4, text.length);
        return p;
    }
}
