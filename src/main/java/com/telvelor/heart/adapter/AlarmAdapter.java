/*
 * Binds a list of AlarmModel objects to rows that show the alarm time, an on/off switch and the
 * day text. Views are looked up once per inflated row and cached in an AlarmViewHolder kept as the
 * row tag. Each bind formats the time in 24-hour or 12-hour form and attaches an
 * AlarmSwitchClickListener for that row's alarm, which uses the listener field and
 * notifyDataSetChanged.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.AlarmModel;

import java.util.ArrayList;

/**
 * 闹钟适配器
 */
public class AlarmAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AlarmModel> alarms = null;
	/**
	 * Package-private so AlarmSwitchClickListener can call it; it is called without a null check,
	 * so it must be set.
	 */
	OnAlarmChangeListener listener;
	private boolean use24Hour;

	public AlarmAdapter(Context context, ArrayList<AlarmModel> alarms,
			boolean use24Hour, OnAlarmChangeListener listener) {
		this.context = context;
		this.alarms = alarms;
		this.use24Hour = use24Hour;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmViewHolder holder = null;
		if (convertView == null) {
			holder = new AlarmViewHolder(this);
			convertView = View.inflate(context, R.layout.ui_alarm_setting_item,
					null);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
			holder.switchView = (TextView) convertView
					.findViewById(R.id.checkBox);
			holder.tipText = (TextView) convertView.findViewById(R.id.tvTip);
			holder.periodText = (TextView) convertView.findViewById(R.id.aPTime);
			convertView.setTag(holder);
		} else {
			holder = (AlarmViewHolder) convertView.getTag();
		}

		AlarmModel alarm = alarms.get(position);
		// In 24-hour mode the hour and minute are zero-padded to two digits, so 7:05 shows as
		// "07:05"; INVISIBLE hides the AM/PM label but keeps its space.
		if (use24Hour) {
			holder.periodText.setVisibility(View.INVISIBLE);
			String time = "";
			if (alarm.getHour() < 10) {
				time = "0" + alarm.getHour() + ":";
			} else {
				time = alarm.getHour() + ":";
			}
			if (alarm.getMinute() >= 0 && alarm.getMinute() < 10) {
				time += "0" + alarm.getMinute();
			} else {
				time += alarm.getMinute();
			}

			holder.timeText.setText(time);
		} else {
			holder.periodText.setVisibility(View.VISIBLE);
			// Reset to AM on each bind because a recycled row may still show PM.
			holder.periodText.setText("AM");
			int hour = alarm.getHour();
			// Hours 13 to 23 drop 12 and 12 stays 12, so hour 15 minute 30 becomes "03:30" PM.
			if (hour >= 12) {
				hour = hour == 12 ? 12 : hour - 12;
				holder.periodText.setText("PM");
			}

			// Hour 0 is shown as 12 AM.
			if (hour == 0) {
				hour = 12;
			}
			String time = "";
			if (hour < 10) {
				time = "0" + hour + ":";
			} else {
				time = hour + ":";
			}
			if (alarm.getMinute() >= 0 && alarm.getMinute() < 10) {
				time += "0" + alarm.getMinute();
			} else {
				time += alarm.getMinute();
			}
			holder.timeText.setText(time);
		}

		// A new listener on each bind keeps a recycled row's switch tied to the alarm it now
		// shows.
		holder.switchView.setOnClickListener(new AlarmSwitchClickListener(this,
				alarm));

		if (alarm.isCheck()) {
			holder.switchView.setBackgroundResource(R.drawable.ic_switch_on);
		} else {
			holder.switchView.setBackgroundResource(R.drawable.ic_switch_off);
		}
		holder.tipText.setText(alarm.getDay());
		return convertView;
	}
}
