/*
 * Counts and sums the current user's GPS runs of one sport type on a worker thread, then replies
 * to the sender's mediator. excute stores the mediator name and hands the payload to
 * doRunNewThread. run does the database work, and handleCompleted wraps its result in the reply.
 * mediatorName is the only state that excute and handleCompleted share, so it is set before the
 * work starts.
 */
package com.telvelor.heart.command;

import android.content.ContentValues;

import com.telvelor.heart.model.TbV3GpsTotalModel;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.HashMap;
import java.util.Map;

import org.belveto.framework.controller.database.FinalDb;
import org.belveto.framework.model.controlMode.imp.ComplexCmd;
import org.belveto.framework.model.controlMode.imp.Notification;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The user's GPS totals of one sport type (payload Integer): RES_GPS_TOTAL_DATA with "key" the
 * number of runs (Integer), "TIME" their seconds and "PACE" their minutes per km (Doubles).
 */
public class GpsTotalDataHandler extends ComplexCmd implements ComplexCmd.OnRunInNewThread<Object> {

	/**
	 * The sender's mediator, stored by excute so that handleCompleted can address the reply.
	 */
	private String mediatorName;

	@Override
	public void excute(INotification notification) {
		mediatorName = notification.getMediatorName();
		doRunNewThread(notification.getObj(), this);
	}

	@Override
	public void handleCompleted(Object completedResult) {
		addComplexResult(new Notification("RES_GPS_TOTAL_DATA", mediatorName, completedResult));
	}

	@Override
	public Object run(Object obj) {
		FinalDb db = ZeronerMyApplication.getInstance().getDb();
		// Called before the raw SQL below, which names tb_v3_gps_total_data directly rather than
		// going through the model class.
		db.checkTableExist(TbV3GpsTotalModel.class);
		// SQLite's total() returns 0.0 when no rows match, where sum() would return NULL. So with
		// no runs the row reads 0 runs, 0.0 time and 0.0 distance, and the getAsDouble calls still
		// have numbers.
		ContentValues row = db.findDbModelBySQL("select count(*) as runs, total(totalTime) as time, total(totalDistance) as distance"
				+ " from tb_v3_gps_total_data where uid=? and sportType=?",
				String.valueOf(ZeronerMyApplication.getInstance().getSession().getUid()), String.valueOf(obj));
		double time = row.getAsDouble("time");
		double distance = row.getAsDouble("distance");
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("key", row.getAsInteger("runs"));
		values.put("TIME", time);
		// For example, 3000 seconds over a distance of 10 gives 3000 / 60 / 10 = 5. A zero
		// distance gives 0 instead of the Infinity or NaN that double division would return.
		values.put("PACE", distance > 0 ? time / 60 / distance : 0d);
		return values;
	}
}
