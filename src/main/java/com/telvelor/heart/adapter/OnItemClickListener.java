/*
 * Gets the clicked right-hand view and its row position from DeviceItemClickListener or
 * SportGroupClickListener.
 */
package com.telvelor.heart.adapter;

import android.view.View;

public interface OnItemClickListener {
	public void onRightViewClick(View view, int pos);
}
