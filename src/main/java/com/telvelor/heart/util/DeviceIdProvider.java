package com.telvelor.heart.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The phone's identifier (ANDROID_ID) that the server knows this phone by.
 */
public class DeviceIdProvider {
    private static final DeviceIdProvider instance = new DeviceIdProvider();
    private String deviceId;

    public static DeviceIdProvider getInstance() {
        return instance;
    }

    public synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            // A null ANDROID_ID is kept as an empty string, and it stays cached until refresh().
            deviceId = StringUtils.valueOrDefault(
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "");
        }
        return deviceId;
    }

    /** The bracelet asked for the phone's id again (key 9): it is read afresh. */
    public synchronized void refresh(Context context) {
        // Clearing the field first makes getDeviceId query the system again.
        deviceId = null;
        getDeviceId(context);
    }
}
