/*
 * Hands every fix it receives straight to LocationTracker.takeLocation. It feeds fixes only until
 * PrimaryLocationListener removes its updates on the first GPS fix.
 */
package com.telvelor.heart.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Network fixes, taken until GPS has a fix of its own.
 */
class FallbackLocationListener implements LocationListener {
    final LocationTracker tracker;

    FallbackLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        tracker.takeLocation(location);
    }

    /**
     * Provider and status changes are ignored here and in the two callbacks below.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
