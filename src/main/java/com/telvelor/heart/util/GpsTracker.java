package com.telvelor.heart.util;

import android.content.Context;

/**
 * Made when the GPS start page opens: it gets LocationTracker's location manager ready, so a run
 * can start tracking at once.
 */
public class GpsTracker {
    public GpsTracker(Context context) {
        // This sets up the shared tracker, not a tracker of its own.
        LocationTracker.getInstance().initialize();
    }
}
