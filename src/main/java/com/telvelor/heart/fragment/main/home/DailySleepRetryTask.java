/*
 * Runnable that asks the fragment again for sleep status on its current date when run, and does
 * nothing if the fragment is not visible.
 */
package com.telvelor.heart.fragment.main.home;

class DailySleepRetryTask implements Runnable {
	final DailySleepStatusFragment fragment;

	DailySleepRetryTask(DailySleepStatusFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		if (fragment.isVisible()) {
			fragment.requestSleepStatus(fragment.currentDate);
		}
	}
}
