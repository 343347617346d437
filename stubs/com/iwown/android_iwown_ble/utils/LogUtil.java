// Stand-in for the bracelet maker's BLE SDK (not available here): its log helper.
package com.iwown.android_iwown_ble.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("BleSdk", msg);
    }
}
