/*
 * Runnable that calls requestSportData with the fragment's currentDate, skipping the call when the
 * fragment is hidden.
 */
package com.telvelor.heart.fragment.main.home;

class SportReloadTask implements Runnable {
	final HomeBottomSportFragment fragment;

	SportReloadTask(HomeBottomSportFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		if (fragment.isVisible()) {
			fragment.requestSportData(fragment.currentDate);
		}
	}
}
