/*
 * Caches the icon, four text views and the left and right parts of one sport group row, kept as
 * the row tag.
 */
package com.telvelor.heart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SportGroupViewHolder {
	final SportGroupAdapter adapter;

	SportGroupViewHolder(SportGroupAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	TextView stepsText;
	TextView repeatText;
	TextView typeText;
	TextView valueText;
	View itemLeft;
	View itemRight;
}
