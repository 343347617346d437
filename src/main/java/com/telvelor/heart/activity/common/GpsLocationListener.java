package com.telvelor.heart.activity.common;

import android.location.Location;

/**
 * Keeps the map callback it was created from.
 */
class GpsLocationListener implements com.google.android.gms.maps.h {
    GpsLocationListener(ShowGpsMapReadyCallback mapCallback) {
        this.mapCallback = mapCallback;
    }

    final ShowGpsMapReadyCallback mapCallback;

    /**
     * Location updates are received and ignored.
     */
    @Override
    public void a(Location location) {

    }
}
