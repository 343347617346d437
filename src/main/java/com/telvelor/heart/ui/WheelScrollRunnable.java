/*
 * Runs a fling for WheelView on a worker thread. It moves the items in 10 px steps every 5 ms, up
 * to five item heights in the swipe's direction, then commits the offset and settles the wheel.
 */
package com.telvelor.heart.ui;

class WheelScrollRunnable implements Runnable {
	final WheelView wheelView;
	final int direction;

	WheelScrollRunnable(WheelView wheelView, int direction) {
		this.wheelView = wheelView;
		this.direction = direction;
	}

	public void run() {
		int realOffset;
		for (realOffset = 0; realOffset < wheelView.itemHeight * 5; realOffset += 10) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wheelView.moveItems(direction > 0 ? realOffset : -1 * realOffset);
		}
		// For example, with itemHeight 50 the loop exits at 250, so 240, the last offset moved, is
		// passed on.
		realOffset = direction > 0 ? realOffset - 10 : (-1 * realOffset) + 10;
		wheelView.onFlingEnd(realOffset);
		wheelView.settle();
	}
}
