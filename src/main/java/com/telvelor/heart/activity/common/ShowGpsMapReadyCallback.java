/*
 * Sets up ShowGPSAct's Google Map once it is ready. It stores the map on the activity, turns on
 * the my-location layer, asks for fine location if not granted, and attaches GpsLocationListener.
 */
package com.telvelor.heart.activity.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class ShowGpsMapReadyCallback implements OnMapReadyCallback {
    ShowGpsMapReadyCallback(ShowGPSAct activity) {
        this.activity = activity;
    }

    final ShowGPSAct activity;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.googleMap = googleMap;
        activity.googleMap.setMyLocationEnabled(true);
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code
            // 1001; this method does not wait for it.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001);

        }
        activity.googleMap.setOnMyLocationChangeListener(new GpsLocationListener(this));
    }
}
