/*
 * On a GPS fix it first removes the fallback listener's updates from the tracker's location
 * manager, then passes the fix to takeLocation. The networkRemoved flag on the tracker is shared
 * state that limits the removal to the first fix.
 */
package com.telvelor.heart.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * GPS fixes. The first one makes the network fallback needless, so its updates are removed.
 */
class PrimaryLocationListener implements LocationListener {
    final LocationTracker tracker;

    PrimaryLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The flag is set right after the removal, so later fixes go straight to takeLocation.
        if (!tracker.networkRemoved) {
            tracker.locationManager.removeUpdates(tracker.fallbackListener);
            tracker.networkRemoved = true;
        }
        tracker.takeLocation(location);
    }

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
