package com.telvelor.heart.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import java.util.List;

/**
 * Obtains the current location and looks up city and weather data,
 * reporting the results to a handler.
 */
public class WeatherCacheManager {

	double latitude = -1;
	double longitude = -1;
	LocationManager locationManager;
	Runnable timeoutTask = new LocationTimeoutTask(this);

	static Handler handler;

	static WeatherCacheManager instance;
	boolean updating = true;

	public static WeatherCacheManager getInstance(Handler targetHandler) {
		if (instance == null) {
			instance = new WeatherCacheManager();
		}
		handler = targetHandler;
		return instance;
	}


	int counter = 0;
	LocationListener gpsListener = new GpsLocationListener(this);

	LocationListener networkListener = new NetworkLocationListener(this);

	final String formatCoordinates(double latitude, double longitude) {
		StringBuilder sb = new StringBuilder();
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);

		return sb.toString();
	}

	void updateLocation(Location location) {
		if (locationManager != null && networkListener != null) {
			locationManager.removeUpdates(networkListener);
			locationManager.removeUpdates(gpsListener);
		}
		if (location != null) {
			if (location.getLatitude() != 0 || location.getLongitude() != 0) {
				// 定位成功
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.i("hinteen", "updateWithNewLocation: "+latitude+"  "+longitude+" Altitude:"+location.getAltitude());
				System.out.print("hinteen updateWithNewLocation: "+latitude+"  "+longitude+" Altitude:"+location.getAltitude());
				new Thread(new LocationStringTask(this)).start();
			}

		}
	}

	public static final boolean isLocationAvailable(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return isGPSProviderEnabled || isNetworkProviderEnabled;
	}

	// Maps weather condition codes to the app's weather type values
	final HashMap<Integer,Integer> buildWeatherCodeMap() {
		HashMap<Integer,Integer> hashMap = new HashMap<>();
		hashMap.put(100,0);
		hashMap.put(101,1);
		hashMap.put(102,0);
		hashMap.put(103,10);
		hashMap.put(104,2);
		hashMap.put(200,0);
		hashMap.put(201,0);
		hashMap.put(202,0);
		hashMap.put(203,0);
		hashMap.put(204,0);
		hashMap.put(205,0);
		hashMap.put(206,0);
		hashMap.put(207,0);
		hashMap.put(208,0);
		hashMap.put(209,0);
		hashMap.put(210,0);
		hashMap.put(211,0);
		hashMap.put(212,0);
		hashMap.put(213,0);
		hashMap.put(300,6);
		hashMap.put(301,6);
		hashMap.put(302,11);
		hashMap.put(303,11);
		hashMap.put(304,11);
		hashMap.put(305,3);
		hashMap.put(306,4);
		hashMap.put(307,5);
		hashMap.put(308,3);
		hashMap.put(309,3);
		hashMap.put(310,5);
		hashMap.put(311,5);
		hashMap.put(312,5);
		hashMap.put(313,7);
		hashMap.put(400,7);
		hashMap.put(401,7);
		hashMap.put(402,7);
		hashMap.put(403,7);
		hashMap.put(404,7);
		hashMap.put(405,7);
		hashMap.put(406,7);
		hashMap.put(407,7);
		hashMap.put(500,8);
		hashMap.put(501,8);
		hashMap.put(502,8);
		hashMap.put(503,9);
		hashMap.put(504,9);
		hashMap.put(507,9);
		hashMap.put(508,9);
		hashMap.put(900,0);
		hashMap.put(901,7);
		return hashMap;
	}

	static String httpGet(String urlStr) {
		URL url = null;
		HttpURLConnection conn = null;
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			url = new URL(HttpUtil.serverUrl(urlStr));
			conn = (HttpURLConnection) url.openConnection();
			if (conn instanceof HttpsURLConnection) {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, null, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
			}
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			conn.connect();
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	public void startLocationUpdates() {
		boolean gpsProvider = false;
		boolean networkProvider = false;
		if (locationManager == null) {
			locationManager = (LocationManager) ZeronerMyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		}
		if (isLocationAvailable(ZeronerMyApplication.getInstance())) {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
			criteria.setAltitudeRequired(false);// 不要求海拔
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
			criteria.setBearingRequired(false);//不要求方位信息
            String bestProvider = locationManager.getBestProvider(criteria, true);
            Log.i("hinteen", "bestProvider=" + bestProvider);
			if (bestProvider != null) {
				locationManager.getLastKnownLocation(bestProvider);
				int hasFineLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_FINE_LOCATION);
				int hasCoarseLocationPermission = ActivityCompat.checkSelfPermission(ZeronerMyApplication.getInstance(),Manifest.permission.ACCESS_COARSE_LOCATION);

				if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED || hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
					try {
						List<String> allProviders = locationManager.getAllProviders();
						if (allProviders != null && allProviders.size() > 0) {
							for (String provider : allProviders) {
								if (provider.toLowerCase().contains("network"))
									networkProvider = true;
								if (provider.toLowerCase().contains("gps"))
									gpsProvider = true;
							}
						}
						if (gpsProvider) {
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, gpsListener);
						}
						if (networkProvider) {
							locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 2, networkListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}
	}
	public void searchCity(String location){
		if (HttpUtil.isNetworkConnected(ZeronerMyApplication.getInstance())){
			new Thread(new CityLookupTask(this,location)).start();
		}
	}
	public void fetchForecast(String json) {
		if (HttpUtil.isNetworkConnected(ZeronerMyApplication.getInstance())) {
			new Thread(new ForecastParseTask(this,json)).start();
		}
	}


}
