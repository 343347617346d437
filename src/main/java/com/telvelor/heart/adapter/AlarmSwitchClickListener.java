/*
 * Toggles the clicked alarm's check flag and reports the alarm through the adapter's
 * OnAlarmChangeListener. It then redraws the list so the switch drawable follows the new flag.
 */
package com.telvelor.heart.adapter;

import android.view.View;

import com.telvelor.heart.model.AlarmModel;

class AlarmSwitchClickListener implements View.OnClickListener {
	final AlarmAdapter adapter;
	final AlarmModel alarm;

	AlarmSwitchClickListener(AlarmAdapter adapter, AlarmModel alarm) {
		this.adapter = adapter;
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) {
		if (alarm.isCheck()) {
			alarm.setIsCheck(false);
		} else {
			alarm.setIsCheck(true);
		}
		adapter.listener.onAlarmChanged(alarm);
		adapter.notifyDataSetChanged();
	}
}
