/*
 * Called by AlarmSwitchClickListener after an alarm's check flag has been flipped, before the list
 * redraws.
 */
package com.telvelor.heart.adapter;

import com.telvelor.heart.model.AlarmModel;

public interface OnAlarmChangeListener {
	public void onAlarmChanged(AlarmModel alarm);
}
