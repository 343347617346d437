/*
 * Runnable that rebuilds the month query from the fragment's dateType and dayValue, with no
 * visibility check.
 */
package com.telvelor.heart.fragment.main.home;

class SleepMonthReloadTask implements Runnable {
	final HomeTopSleepMonthFragment fragment;

	SleepMonthReloadTask(HomeTopSleepMonthFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		fragment.buildQueryMap(fragment.dateType, fragment.dayValue);
	}
}
