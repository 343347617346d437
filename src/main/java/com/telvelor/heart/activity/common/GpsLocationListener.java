/*
 * Receives location changes from the map that ShowGpsMapReadyCallback sets up; each change arrives
 * here and is not acted upon.
 */
package com.telvelor.heart.activity.common;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class GpsLocationListener implements GoogleMap.OnMyLocationChangeListener {
    GpsLocationListener(ShowGpsMapReadyCallback mapCallback) {
        this.mapCallback = mapCallback;
    }

    final ShowGpsMapReadyCallback mapCallback;

    @Override
    public void onMyLocationChange(Location location) {

    }
}
