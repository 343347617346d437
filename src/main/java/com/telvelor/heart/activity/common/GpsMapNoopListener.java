package com.telvelor.heart.activity.common;

/**
 * Listener with an empty callback; it is attached only to satisfy the map API.
 */
class GpsMapNoopListener implements com.google.android.gms.maps.g {

    final GpsMapReadyCallback callback;

    GpsMapNoopListener(GpsMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
    }
}
