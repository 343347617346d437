/*
 * Map-loaded callback set by GpsMapReadyCallback; onMapLoaded does nothing, and the callback field
 * is only stored.
 */
package com.telvelor.heart.activity.common;

import com.google.android.gms.maps.GoogleMap;

class GpsMapNoopListener implements GoogleMap.OnMapLoadedCallback {

    final GpsMapReadyCallback callback;

    GpsMapNoopListener(GpsMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMapLoaded() {
    }
}
