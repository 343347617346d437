package com.telvelor.heart.util;

/**
 * Gets the number of satellites used in the current fix.
 */
public interface SatelliteCountCallback {
    void onSatelliteCountChanged(int count);
}
