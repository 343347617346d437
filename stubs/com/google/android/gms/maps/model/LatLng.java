package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's point on the earth (play-services-maps can't be had here).
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Kept as given, unlike the maps library, which clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
