package com.telvelor.heart.command;

import com.google.android.gms.maps.model.LatLng;
import com.telvelor.heart.model.TbV3GpsModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The route of one GPS run, {startTime, endTime, activityId}: RES_GPS_MAPS_DATA with its points as
 * a List of LatLng in time order. Points stored before they carried an activityId (0) are taken by
 * the run's time range.
 */
public class GpsMapsDataCmd extends ComplexCmd implements ComplexCmd.OnRunInNewThread<Object> {

	private String mediatorName;

	@Override
	public void excute(INotification notification) {
		mediatorName = notification.getMediatorName();
		// The mediator name is kept for handleCompleted, which answers the screen that asked.
		doRunNewThread(notification.getObj(), this);
	}

	@Override
	public void handleCompleted(Object completedResult) {
		addComplexResult(new Notification("RES_GPS_MAPS_DATA", mediatorName, completedResult));
	}

	@Override
	public Object run(Object obj) {
		Map<String, Object> params = (Map<String, Object>) obj;
		// This takes the run's own points plus untagged points (activityId 0) inside the inclusive
		// time range, merged and ordered by time.
		List<TbV3GpsModel> points = ZeronerMyApplication.getInstance().getDb().findAllByWhere(TbV3GpsModel.class,
				"activityId=? or (activityId=0 and time>=? and time<=?) order by time",
				String.valueOf(params.get("activityId")), String.valueOf(params.get("startTime")), String.valueOf(params.get("endTime")));
		// With no points the route is an empty list.
		List<LatLng> route = new ArrayList<LatLng>();
		for (TbV3GpsModel point : points) {
			route.add(new LatLng(point.getLatitude(), point.getLongitude()));
		}
		return route;
	}
}
