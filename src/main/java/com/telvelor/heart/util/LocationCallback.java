package com.telvelor.heart.util;

import android.location.Location;

/**
 * Gets each valid location LocationTracker takes.
 */
public interface LocationCallback {
    /**
     * Both GPS fixes and, before the first GPS fix, network fixes come here.
     */
    void onLocationUpdate(Location location);
}
