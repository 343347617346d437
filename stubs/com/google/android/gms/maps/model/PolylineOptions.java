package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (play-services-maps can't be had here): the points of a line to add to the map. */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
