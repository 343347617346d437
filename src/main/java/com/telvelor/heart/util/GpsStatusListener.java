package com.telvelor.heart.util;

import android.location.GnssStatus;

class GpsStatusListener extends GnssStatus.Callback {
    final LocationTracker tracker;
     GpsStatusListener(LocationTracker lt){
        this.tracker=lt;
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus gpsStatus) {
        tracker.usedSatellites = 0;
        try {
            for (int i = 0; i < gpsStatus.getSatelliteCount(); i++) {
                if (gpsStatus.usedInFix(i)) {
                    tracker.usedSatellites++;
                }
            }
            // 监听
            tracker.listener.onSatelliteCountChanged(tracker.usedSatellites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
