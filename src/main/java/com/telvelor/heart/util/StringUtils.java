/*
 * Gathers static helpers: safe number parsing with a fallback, two-digit padding, MD5 hex,
 * rounding, bit tests, sport lookup, Bluetooth address formatting and checks of location and
 * network. Several helpers read app-wide state through ZeronerMyApplication.getInstance, so they
 * work only after the application's onCreate has run. getDeviceModel reads the per-bracelet store
 * with the session's bluetoothDeviceId. sendNotification hands band alerts to the framework
 * Facade.
 */
package com.telvelor.heart.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.belveto.framework.controller.control.imp.Facede;
import org.belveto.framework.model.controlMode.imp.Notification;

/**
 * Text, number and small device helpers. Where the code calls one helper under several names,
 * the other names hand on to the first one.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** MD5 of the UTF-8 text, as lower-case hex. */
    public static String digest(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two hex digits; %02x on a negative byte such as -1 prints "ff", so
            // the result is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null s throws inside the try and comes out as IllegalStateException, like a
            // missing MD5 algorithm.
            throw new IllegalStateException(e);
        }
    }

    public static int toInt(String s, int def) {
        try {
            // trim lets " 42 " parse to 42. A null s, "4.2" and "3000000000" (too large for int)
            // all throw here and give def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int parseInt(String s, int def) {
        return toInt(s, def);
    }

    public static long toLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        return toLong(s, def);
    }

    public static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        return toDouble(s, def);
    }

    /** Two digits at least: 7 gives "07". */
    public static String toTwoDigits(int n) {
        // Only 0 to 9 are padded: 7 gives "07", 123 stays "123" and -3 stays "-3".
        return n >= 0 && n < 10 ? "0" + n : String.valueOf(n);
    }

    public static String padZero(int n) {
        return toTwoDigits(n);
    }

    public static String twoDigits(int n) {
        return toTwoDigits(n);
    }

    public static String formatNumber(int n) {
        return toTwoDigits(n);
    }

    public static String formatTimeUnit(int n) {
        return toTwoDigits(n);
    }

    /** The value, or def when it is null or empty. */
    public static String valueOrDefault(String value, String def) {
        return isEmpty(value) ? def : value;
    }

    public static double valueOrDefault(double value, double def) {
        // Only NaN counts as missing here; infinities are returned as they are.
        return Double.isNaN(value) ? def : value;
    }

    public static String orDefault(String value, String def) {
        return valueOrDefault(value, def);
    }

    public static String stringOrDefault(String value, String def) {
        return valueOrDefault(value, def);
    }

    public static String getOrDefault(String value, String def) {
        return valueOrDefault(value, def);
    }

    public static String defaultIfEmpty(String value, String def) {
        return valueOrDefault(value, def);
    }

    public static String nullToDefault(String value, String def) {
        return valueOrDefault(value, def);
    }

    /** value rounded half up to the given decimals; def when it is not a number. */
    public static double round(double value, int decimals, double def) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return def;
        }
        // new BigDecimal(value) takes the double's exact binary value, so round(2.675, 2, 0) gives
        // 2.67, because the stored double lies just below 2.675.
        return new java.math.BigDecimal(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundOrDefault(double value, int decimals, double def) {
        return round(value, decimals, def);
    }

    public static boolean isBitSet(int bit, int value) {
        // The bit is the first argument: for value 5 (binary 101), bit 0 and bit 2 are set and bit
        // 1 is not.
        return ((value >> bit) & 1) == 1;
    }

    public static boolean hasFlag(int bit, int value) {
        return isBitSet(bit, value);
    }

    /** The sport with this bracelet code, or null. */
    public static SportNewType findSportType(int sportValue) {
        for (SportNewType type : SportNewType.values()) {
            if (type.getSportValue() == sportValue) {
                return type;
            }
        }
        return null;
    }

    public static SportNewType toSportType(int sportValue) {
        return findSportType(sportValue);
    }

    /** The model the current bracelet reported (GUJIAN_MODEL), or "". */
    public static String getDeviceModel() {
        ZeronerMyApplication app = ZeronerMyApplication.getInstance();
        // With no bracelet saved yet, the id may be null, and the lookup then uses the "null/"
        // key.
        return DeviceSettingStore.getString(app, app.getSession().getBluetoothDeviceId(), "GUJIAN_MODEL", "");
    }

    /** An I3 bracelet reports only day totals, no sport segments. */
    public static boolean isSportTotalMode() {
        // Matches any model that starts with "I3", including longer names.
        return getDeviceModel().startsWith("I3");
    }

    public static boolean isI3Device() {
        return isSportTotalMode();
    }

    public static boolean isTotalMode() {
        return isSportTotalMode();
    }

    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) ZeronerMyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts; false also when the location service is unavailable.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) ZeronerMyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A Bluetooth address as 12 upper-case hex digits without colons. */
    public static String toAddress(String bluetoothDeviceId) {
        // "aa:bb:cc:dd:ee:ff" gives "AABBCCDDEEFF", and null gives "". Locale.US keeps
        // upper-casing independent of the phone's language.
        return valueOrDefault(bluetoothDeviceId, "").replace(":", "").toUpperCase(Locale.US);
    }

    public static void setImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static int sp2px(Context context, float sp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 14 sp at scaledDensity 2.75
        // is 38.5, plus 0.5 is 39.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Pushes a phone alert to the band: type 1 an incoming call, 2 an SMS, with its text. */
    public static void sendNotification(Context context, String text, int type) {
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("type", type);
        message.put("text", text);
        // Sent under CMD_PROJECT_PUBLIC, the command ZeronerMyApplication registers with a
        // ProjectPublicCmd.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048615, message));
    }
}
