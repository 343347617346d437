/*
 * Stores one boolean per screen under "tip_closed_" plus its name; a tip counts as open until
 * markTipClosed writes true.
 */
package com.telvelor.heart.util;

import android.content.Context;

/**
 * Remembers which screens' one-time tips were closed.
 */
public class ActivityRecordUtil {
    public static void markTipClosed(Context context, String activityName) {
        SharedPrefs.putBoolean(context, "tip_closed_" + activityName, true);
    }

    public static boolean isTipClosed(Context context, String activityName) {
        return SharedPrefs.getBoolean(context, "tip_closed_" + activityName, false);
    }
}
