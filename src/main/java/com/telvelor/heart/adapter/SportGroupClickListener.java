/*
 * Passes a click on a sport group row's right part to the adapter's listener, with the position
 * taken from the Integer tag set in getView.
 */
package com.telvelor.heart.adapter;

import android.view.View;

class SportGroupClickListener implements View.OnClickListener {
	final SportGroupAdapter adapter;

	SportGroupClickListener(SportGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			int pos = (Integer) v.getTag();
			adapter.listener.onRightViewClick(v, pos);
		}
	}
}
