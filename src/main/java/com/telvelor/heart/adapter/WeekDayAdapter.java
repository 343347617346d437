/*
 * Lists AlarmModel entries as day rows, each showing the day text and a check box drawable chosen
 * from the check flag. The adapter only reads the flags, so a change to them shows after
 * notifyDataSetChanged.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.AlarmModel;

import java.util.ArrayList;

public class WeekDayAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AlarmModel> days;

	public WeekDayAdapter(Context context, ArrayList<AlarmModel> days) {
		this.context = context;
		this.days = days;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmModel day = days.get(position);
		WeekDayViewHolder holder = null;
		if (convertView == null) {
			holder = new WeekDayViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_datapicker_item, null);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.textView);
			holder.checkBox = (TextView) convertView
					.findViewById(R.id.checkBox);
			// Made visible only when a row is inflated, which is enough because nothing here hides
			// it later.
			holder.checkBox.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (WeekDayViewHolder) convertView.getTag();
		}
		holder.dayText.setText(day.getDay());
		// Both drawables are set explicitly, so a recycled row does not keep the previous day's
		// state.
		if (day.isCheck()) {
			holder.checkBox.setBackgroundResource(R.drawable.dx_checkbox_on);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.dx_checkbox_off);
		}
		return convertView;
	}
}
