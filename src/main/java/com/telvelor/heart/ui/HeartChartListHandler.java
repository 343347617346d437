/*
 * A Handler that redraws its HeartChartList on the handler's thread when message 0x1234 arrives
 * and ignores every other message.
 */
package com.telvelor.heart.ui;

import android.os.Handler;
import android.os.Message;

class HeartChartListHandler extends Handler {
	final HeartChartList list;

	HeartChartListHandler(HeartChartList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x1234) {
			list.invalidate();
		}
	}
}
