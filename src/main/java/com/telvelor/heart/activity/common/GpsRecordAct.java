/*
 * Reads the run's time range and id from the intent, requests the map asynchronously, and
 * registers GpsMapsDataCmd under CMD_GPS_MAPS_DATA for this screen. The route arrives as a
 * RES_GPS_MAPS_DATA notification carrying a list of LatLng points, which is drawn as one polyline.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telvelor.heart.R;
import com.telvelor.heart.command.GpsMapsDataCmd;

import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The route of one saved run (extras startTime, endTime, activityId) on the map, once the map is
 * ready.
 */
@ELayout(Layout = R.layout.activity_gps_record)
public class GpsRecordAct extends IWOWNBaseAct {
    @EWidget(id = R.id.map)
    MapView mapView;

    GoogleMap map;
    boolean mapReady;
    Handler handler = new GpsMapsDataHandler(this);
    long startTime, endTime;
    int activityId;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Any missing extra reads as 0.
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        activityId = getIntent().getIntExtra("activityId", 0);
        mapView.getMapAsync(new GpsMapReadyCallback(this));
    }

    @Override
    public void registNotifications() {
        // Paired with removeNotifications, which the base class calls in onDestroy.
        registNotification("CMD_GPS_MAPS_DATA", new GpsMapsDataCmd());
    }

    @Override
    public void removeNotifications() {
        removeNotification("CMD_GPS_MAPS_DATA");
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_GPS_MAPS_DATA"};
    }

    @Override
    public void handNotification(INotification notification) {
        List<LatLng> route = (List<LatLng>) notification.getObj();
        // Nothing is drawn while mapReady is false or the list is empty, and such a route is not
        // kept for later.
        if (mapReady && !route.isEmpty()) {
            map.addPolyline(new PolylineOptions().addAll(route));
            // The camera moves to the middle point and keeps its zoom. Five points give index 2,
            // and four points also give index 2.
            map.moveCamera(CameraUpdateFactory.newLatLng(route.get(route.size() / 2)));
        }
    }
}
