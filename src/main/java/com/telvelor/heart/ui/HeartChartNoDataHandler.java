/*
 * A Handler that redraws its HeartChartNoData view on the handler's thread when message 0x1234
 * arrives and ignores every other message.
 */
package com.telvelor.heart.ui;

import android.os.Handler;
import android.os.Message;

class HeartChartNoDataHandler extends Handler {
	final HeartChartNoData view;

	HeartChartNoDataHandler(HeartChartNoData view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x1234) {
			view.invalidate();
		}
	}
}
