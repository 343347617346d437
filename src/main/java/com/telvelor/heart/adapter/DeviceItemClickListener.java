/*
 * Forwards a click on a device row's right part to the adapter's listener, with the row position
 * read from the Integer tag set in getView.
 */
package com.telvelor.heart.adapter;

import android.view.View;

class DeviceItemClickListener implements View.OnClickListener {
	final BraceletDeviceAdapter adapter;

	DeviceItemClickListener(BraceletDeviceAdapter adapter) {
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
