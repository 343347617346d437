/*
 * Holds the single text view of a wrist band row, stored as the row tag.
 */
package com.telvelor.heart.adapter;

import android.widget.TextView;

class WristBandViewHolder {
	final WristBandAdapter adapter;

	WristBandViewHolder(WristBandAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
}
