package com.telvelor.heart.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the preview image, frame and name views of one filter row, stored as the row tag.
 */
class CameraFilterViewHolder {
	final CameraFilterAdapter adapter;

	CameraFilterViewHolder(CameraFilterAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView imageView;
	LinearLayout frameLayout;
	TextView filterText;
}
