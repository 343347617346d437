/*
 * Animates the wheel by a pixel distance on a background thread. It shifts every item one pixel at
 * a time under a lock on the WheelView, then sends message 1 to the view's update handler and
 * pauses 2 ms. Finally, it reports the first item lying in the centre band to the selection
 * listener.
 */
package com.telvelor.heart.ui;

import android.os.Message;

class WheelScrollTask implements Runnable {
	final int distance;
	
	final WheelView wheelView;
	
	WheelScrollTask(WheelView wheelView, int distance) {
		this.wheelView = wheelView;
		this.distance = distance;
	}
	
	@Override
	public void run() {
		try {
			// times counts the remaining steps; for example, a distance of −5 gives times 5 and
			// unit −1.
			int times = distance > 0 ? distance : distance * -1;
			int unit = distance > 0 ? 1 : -1;
			
			while (true) {
				// Because of the pre-decrement, the loop moves distance − 1 pixels; for 5 it runs
				// four times and leaves times at 0.
				if (--times > 0) {
					// Locking on the WheelView stops these item updates from interleaving with
					// other code that synchronizes on it.
					synchronized (wheelView) {
						for (WheelItem item: wheelView.items) {
							item.applyScroll(unit);
						}
					}
					
					Message msg = new Message();
					msg.what = 1;
					wheelView.updateHandler.sendMessage(msg);
					
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			
			// times is 0 here after the loop (or -1 for distance 0), so this moves the last pixel
			// (none for distance 0) and resets each item's scrollOffset.
			synchronized (wheelView) {
				for (WheelItem item: wheelView.items) {
					item.applyScroll((times + 1) * unit);
				}
			}
			
			Message msg = new Message();
			msg.what = 1;
			wheelView.updateHandler.sendMessage(msg);
			
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			synchronized (wheelView) {
				for (WheelItem item: wheelView.items) {
					// Only the first centred item in list order is reported; if no item is
					// centred, no callback fires.
					if (item.isInCenter()) {
						if (wheelView.selectListener != null) {
							wheelView.selectListener.onItemSelected(item.index, item.text);
						}
						
						break;
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
