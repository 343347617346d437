/*
 * Caches the left and right parts and the text and image views of one device row, stored as the
 * row tag.
 */
package com.telvelor.heart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	final BraceletDeviceAdapter adapter;

	DeviceViewHolder(BraceletDeviceAdapter adapter) {
		this.adapter = adapter;
	}

	View itemLeft; 
	View itemRight;
	ImageView image;
	TextView nameText;
	TextView modelText;
	TextView timeText;
	TextView stateText;
	TextView setButton;
}
