/*
 * Hands GPS fixes to WeatherCacheManager.updateLocation, which unregisters this listener and its
 * network counterpart, so the first accepted fix from either provider ends the request. The
 * provider and status callbacks are empty.
 */
package com.telvelor.heart.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

class GpsLocationListener implements LocationListener{
    final WeatherCacheManager manager;
     GpsLocationListener(WeatherCacheManager manager){
         this.manager = manager;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The permission check runs only once the manager holds a LocationManager. With neither
        // fine nor coarse location granted, the fix is dropped and both listeners stay registered.
        if (manager.locationManager != null) {
            int hasFineLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCoarseLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED &&
                    hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        manager.updateLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {

    }
}
