/*
 * Caches the four views of one alarm row, so getView looks them up only when a row is inflated.
 */
package com.telvelor.heart.adapter;

import android.widget.TextView;

class AlarmViewHolder {
	final AlarmAdapter adapter;

	AlarmViewHolder(AlarmAdapter adapter) {
		this.adapter = adapter;
	}

	TextView timeText;
	TextView tipText;
	TextView switchView;
	TextView periodText;
}
