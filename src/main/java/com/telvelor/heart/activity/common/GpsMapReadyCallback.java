/*
 * When the map is ready, this stores it on the GPS record screen and turns on the location layer.
 * It asks for fine location if that is missing, then messages the handler and sets mapReady.
 */
package com.telvelor.heart.activity.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class GpsMapReadyCallback implements OnMapReadyCallback {

    final GpsRecordAct activity;


    GpsMapReadyCallback(GpsRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        activity.map = map;
        activity.map.setMyLocationEnabled(true);
        // The request uses code 1001, and the steps below run without waiting for the user's
        // answer.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1001);
        }
        activity.map.setOnMapLoadedCallback(new GpsMapNoopListener(this));
        activity.handler.sendEmptyMessage(-1);
        // mapReady becomes true only after the handler message is sent.
        activity.mapReady = true;
    }
}
