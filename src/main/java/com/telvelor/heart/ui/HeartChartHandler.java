/*
 * A Handler that redraws its HeartChart on the handler's thread when message 0x1234 arrives and
 * ignores every other message.
 */
package com.telvelor.heart.ui;

import android.os.Handler;
import android.os.Message;

class HeartChartHandler extends Handler {
	final HeartChart chart;

	HeartChartHandler(HeartChart chart) {
		this.chart = chart;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x1234) {
			chart.invalidate();
		}
	}
}
