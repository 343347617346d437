/*
 * Runnable that requests sport data for the fragment's current date again, but only while the
 * fragment is visible.
 */
package com.telvelor.heart.fragment.main.home;

class SportRefreshTask implements Runnable {
	final HomeBottomSportFragment fragment;

	SportRefreshTask(HomeBottomSportFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {

		if (fragment.isVisible()) {
			fragment.requestSportData(fragment.currentDate);
		}
	}
}
