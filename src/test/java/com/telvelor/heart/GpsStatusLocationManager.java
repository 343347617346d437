package com.telvelor.heart;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The app targets API 30, where the phone still takes GpsStatus listeners; Robolectric refuses
 * them past API 30 whatever the target, so here they are taken (no status is ever sent).
 * Named in robolectric.properties, so every Robolectric run in the project uses it.
 */
@Implements(LocationManager.class)
public class GpsStatusLocationManager extends ShadowLocationManager {
    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Reporting the listener as added lets location code carry on past API 30.
        return true;
    }

    /**
     * Nothing was kept, so there is nothing to remove.
     */
    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
