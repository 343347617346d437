package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in (play-services-maps can't be had here): a camera move, made by CameraUpdateFactory. */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
