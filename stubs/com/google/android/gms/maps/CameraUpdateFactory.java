package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in (play-services-maps can't be had here): makes the camera moves GoogleMap.moveCamera takes. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the camera's centre to the point. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
