package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (play-services-maps can't be had here): a line on the map, as GoogleMap.addPolyline adds it. */
public final class Polyline {
    private final List<LatLng> points;

    /**
     * Public here, unlike the maps library, where only addPolyline makes one.
     */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.getPoints());
    }

    /** Replaces the line's points. */
    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }
}
