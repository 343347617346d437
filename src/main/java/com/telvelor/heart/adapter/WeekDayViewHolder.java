/*
 * Caches the day text and check box views of one day row.
 */
package com.telvelor.heart.adapter;

import android.widget.TextView;

class WeekDayViewHolder {
	final WeekDayAdapter adapter;

	WeekDayViewHolder(WeekDayAdapter adapter) {
		this.adapter = adapter;
	}

	TextView dayText;
	TextView checkBox;
}
