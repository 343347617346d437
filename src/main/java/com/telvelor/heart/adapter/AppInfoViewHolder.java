/*
 * Caches the icon, name and check box views of one app row, kept as the row's tag.
 */
package com.telvelor.heart.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppInfoViewHolder {
	ImageView icon;
	TextView nameText;
	CheckBox checkBox;
	final AppInfoAdapter adapter;

	AppInfoViewHolder(AppInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
