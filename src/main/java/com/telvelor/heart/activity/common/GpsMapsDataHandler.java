/*
 * Handler for the GPS record screen that, on any message, sends CMD_GPS_MAPS_DATA with startTime,
 * endTime and activityId under the screen's mediator name.
 */
package com.telvelor.heart.activity.common;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.Notification;

class GpsMapsDataHandler extends Handler {

    final GpsRecordAct activity;


    GpsMapsDataHandler(GpsRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg is never read, so its what and obj don't change the request; the three values are
        // read when the message is handled.
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", activity.startTime);
        params.put("endTime", activity.endTime);
        params.put("activityId", activity.activityId);
        activity.sendNotification(new Notification("CMD_GPS_MAPS_DATA", activity.mediatorName, params));
    }
}
