package com.telvelor.heart.util;

import android.content.Context;

/**
 * Text for the web charts.
 */
public class ChartStringUtil {

    /** The night's deep and light sleep series (JSON arrays) as one array of the two. */
    public static String mergeSleepData(Context context, String deepSeries, String lightSeries) {
        // A null or empty series becomes [], so the outer array always keeps both slots.
        return "[" + StringUtils.valueOrDefault(deepSeries, "[]") + "," + StringUtils.valueOrDefault(lightSeries, "[]") + "]";
    }
}
