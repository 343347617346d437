package com.telvelor.heart.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationTracker {
	LocationManager locationManager;
	Criteria criteria;
	Location lastLocation;

	List<LocationCallback> callbacks = new ArrayList<>();
	static LocationTracker instance;

    SatelliteCountCallback listener;
    int usedSatellites = 0;
    
	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		return instance;
	}
	GpsStatus.Listener gpsStatusListener=new GpsStatusListener(this);

	boolean networkRemoved = false;



	LocationListener primaryListener = new PrimaryLocationListener(this);

	LocationListener fallbackListener = new FallbackLocationListener(this);

	/** A fix from either listener; it goes out only when it beats the last one taken. */
	void takeLocation(Location location) {
		if (isBetterLocation(location, lastLocation)) {
			lastLocation = location;
			dispatchLocation(location);
		}
	}

	void dispatchLocation(Location location) {
		Log.d("hinteen1", "gps: "+locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)+" updateWithNewLocation: "+ location);
		if (!isInvalid(location)) {
			for (LocationCallback locationCallback : callbacks) {
				locationCallback.onLocationUpdate(location);
			}
		}
	}

	private boolean equalsNullSafe(String a, String b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	private boolean isInvalid(Location location) {
		return location == null
				|| (location.getLongitude() == 0.0 && location.getLatitude() == 0.0);
	}

	public double distanceMeters(LatLng one, LatLng two) {
		float[] results = new float[1];
		try {
			Location.distanceBetween(one.latitude, one.longitude,
					two.latitude, two.longitude, results);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results[0];
	}

    /**
     * 设置监听器
     */
    public void setListener(SatelliteCountCallback listener) {
        this.listener = listener;
    }
    public void addCallback(LocationCallback mCallback) {
        callbacks.add(mCallback);
    }

    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isBetter = true;
        // Check whether the new location fix is newer or older
        if (currentBestLocation != null) {
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > 120000L;
            boolean isSignificantlyOlder = timeDelta < -120000L;
            boolean isNewer = timeDelta > 0;
            if (isSignificantlyNewer) {
                // #定位已超过2分钟
                isBetter = true;
            } else if (isSignificantlyOlder) {
                // #如果这个定位超过2分钟之前
                isBetter = false;
            } else {
                // 检查是多么准确
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;
                // 检查提供者是否相同
                boolean isFromSameProvider = equalsNullSafe(location.getProvider(),
                        currentBestLocation.getProvider());
                // 结合定位
                if (isMoreAccurate) {
                    isBetter = true;
                } else if (isNewer && !isLessAccurate) {
                    isBetter = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    isBetter = true;
                } else {
                    isBetter = false;
                }
            }
        }
        return isBetter;
    }



    public void initialize() {

		if (locationManager == null) {
			locationManager = (LocationManager) ZeronerMyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		}

		if (criteria == null) {
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
			criteria.setAltitudeRequired(false);// 不要求海拔
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
			criteria.setBearingRequired(false);//不要求方位信息
		}
	}

	public void removeCallback(LocationCallback locationCallback) {
		callbacks.remove(locationCallback);
	}

	public void start() {
		if (locationManager == null || criteria == null) {
			return;
		}

		String bestProvider = locationManager
				.getBestProvider(criteria, true);
		LocationProvider gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
		LocationProvider networkProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

		if (bestProvider != null) {
			Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
			dispatchLocation(lastKnownLocation);

			int hasFineLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_FINE_LOCATION);
			int hasCoarseLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_COARSE_LOCATION);

			if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED
					|| hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {

				locationManager.requestLocationUpdates(gpsProvider.getName(), 1000, 1, primaryListener);
				locationManager.requestLocationUpdates(networkProvider.getName(), 1000, 1, fallbackListener);
				networkRemoved = false;

                locationManager.addGpsStatusListener(gpsStatusListener);

			}

		}

	}
	public void stop() {
		if (locationManager == null) {
			return;
		}
		int hasFineLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_FINE_LOCATION);
		int hasCoarseLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_COARSE_LOCATION);
		if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED
				&& hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (!networkRemoved) {
			locationManager.removeUpdates(fallbackListener);
			networkRemoved = true;
		}
		locationManager.removeUpdates(primaryListener);

        locationManager.removeGpsStatusListener(gpsStatusListener);

	}

}
