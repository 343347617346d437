package com.google.android.gms.maps;

import android.location.Location;

/** Stand-in: the map's "my location changed" listener under its scrambled name. */
public interface h {
    void a(Location location);
}
