/*
 * Counts the satellites used in the current GPS fix for LocationTracker and reports the count to
 * its SatelliteCountCallback on each satellite status event. The count lives in the tracker's
 * usedSatellites field.
 */
package com.telvelor.heart.util;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

class GpsStatusListener implements GpsStatus.Listener {
    final LocationTracker tracker;
     GpsStatusListener(LocationTracker tracker){
        this.tracker=tracker;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        // Reset on every event, so after a first fix, start or stop event the field reads 0
        // without the callback being told.
        tracker.usedSatellites = 0;
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:

                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                GpsStatus gpsStatus = tracker.locationManager.getGpsStatus(null);//取当前状态
                int maxSatellites = gpsStatus.getMaxSatellites();

                try {
                    Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                    // The loop stops once the count passes getMaxSatellites, and a null callback
                    // throws inside the try and is only printed.
                    while (satellites.hasNext() && tracker.usedSatellites <= maxSatellites) {
                        if (satellites.next().usedInFix()) {
                            tracker.usedSatellites++;
                        }

                    }
                    // 监听
                    tracker.listener.onSatelliteCountChanged(tracker.usedSatellites);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
        }
    }
}
