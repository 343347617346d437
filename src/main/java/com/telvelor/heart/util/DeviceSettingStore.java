/*
 * Keeps per-bracelet settings in one private preferences file named "DeviceSettingStore" by
 * prefixing each key with the bracelet's id and a slash, so the same key for two bracelets lands
 * in two entries. Every reader and writer goes through prefs and key. The extra names
 * (getBooleanOrDefault, put, putBoolean) hand on to getBoolean or save.
 */
package com.telvelor.heart.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per bracelet: each key is stored under the bracelet's bluetoothDeviceId.
 */
public class DeviceSettingStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("DeviceSettingStore", Context.MODE_PRIVATE);
    }

    /**
     * Builds the stored key: id "AA:BB" and key "GUJIAN_MODEL" give "AA:BB/GUJIAN_MODEL". A null
     * id is joined as the text "null", so such settings share the "null/" prefix.
     */
    private static String key(String bluetoothDeviceId, String key) {
        return bluetoothDeviceId + "/" + key;
    }

    /**
     * A boolean that was never saved for this bracelet reads as false.
     */
    public static boolean getBoolean(Context context, String bluetoothDeviceId, String key) {
        return getBoolean(context, bluetoothDeviceId, key, false);
    }

    public static boolean getBoolean(Context context, String bluetoothDeviceId, String key, boolean def) {
        return prefs(context).getBoolean(key(bluetoothDeviceId, key), def);
    }

    public static boolean getBooleanOrDefault(Context context, String bluetoothDeviceId, String key, boolean def) {
        return getBoolean(context, bluetoothDeviceId, key, def);
    }

    public static String getString(Context context, String bluetoothDeviceId, String key, String def) {
        return prefs(context).getString(key(bluetoothDeviceId, key), def);
    }

    /**
     * apply makes the new value visible to the next read at once, while the file is written in the
     * background.
     */
    public static void save(Context context, String bluetoothDeviceId, String key, boolean value) {
        prefs(context).edit().putBoolean(key(bluetoothDeviceId, key), value).apply();
    }

    public static void save(Context context, String bluetoothDeviceId, String key, String value) {
        prefs(context).edit().putString(key(bluetoothDeviceId, key), value).apply();
    }

    public static void put(Context context, String bluetoothDeviceId, String key, boolean value) {
        save(context, bluetoothDeviceId, key, value);
    }

    public static void putBoolean(Context context, String bluetoothDeviceId, String key, boolean value) {
        save(context, bluetoothDeviceId, key, value);
    }
}
