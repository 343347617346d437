package com.telvelor.heart.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per device, keyed by its bluetoothDeviceId (null when none is bound).
 */
public class DeviceSettingStore {
    private static SharedPreferences prefs(Context context, String deviceId) {
        return context.getSharedPreferences("DeviceSetting_" + deviceId, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String deviceId, String key) {
        return prefs(context, deviceId).getBoolean(key, false);
    }

    public static void put(Context context, String deviceId, String key, boolean value) {
        prefs(context, deviceId).edit().putBoolean(key, value).apply();
    }
}
