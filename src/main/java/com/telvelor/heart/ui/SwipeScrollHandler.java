package com.telvelor.heart.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Animates a horizontal scroll by posting a message to itself every 10 ms, moving about 10% of the
 * distance on each step.
 */
@SuppressLint("HandlerLeak")
class SwipeScrollHandler extends Handler {
	int currentX;
	int targetX;
	View targetView;
	final SwipeListView listView;

	int step = 0;

	private boolean scrolling = false;

	SwipeScrollHandler(SwipeListView listView) {
		this.listView = listView;
	}

	private void resetScroll() {
		scrolling = false;
		step = 0;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only a new request carries its view in obj; the steps are empty messages. A request that
		// comes while a scroll is running ends that scroll at its target and takes over.
		if (msg.obj != null) {
			if (scrolling) {
				targetView.scrollTo(targetX, 0);
				removeMessages(0);
			}
			scrolling = true;

			targetView = (View) msg.obj;
			currentX = msg.arg1;
			targetX = msg.arg2;
			// For example, moving from 0 to 250 gives steps of 25.
			step = (int) (10 * (targetX - currentX) / 100.0);
			// These branches can never run, because step is an int.
			if (step < 0 && step > -1) {
				step = -1;
			} else if (step > 0 && step < 1) {
				step = 1;
			}
			// Distances under 10 px jump straight to the target instead of animating.
			if (Math.abs(targetX - currentX) < 10) {
				targetView.scrollTo(this.targetX, 0);
				resetScroll();
				return;
			}
		}

		currentX += step;
		boolean complete = false;
		// The last step is clamped so the scroll never overshoots the target.
		if ((step > 0 && currentX > targetX)
				|| (step < 0 && currentX < targetX)) {
			complete = true;
		}
		if (complete) {
			currentX = targetX;
		}
		targetView.scrollTo(currentX, 0);
		listView.invalidate();

		if (!complete) {
			sendEmptyMessageDelayed(0, 10);
		} else {
			resetScroll();
		}
	}
}
