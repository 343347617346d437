package com.google.android.gms.maps;

/** Stand-in (play-services-maps can't be had here): told when a MapView's map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
