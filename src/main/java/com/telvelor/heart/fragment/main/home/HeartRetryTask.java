/*
 * Runnable that calls loadHeartData again with the fragment's stored date type, date value, tag
 * and false, skipping the call when the fragment is hidden.
 */
package com.telvelor.heart.fragment.main.home;

class HeartRetryTask implements Runnable {
	final HomeTopHeartFragment fragment;

	HeartRetryTask(HomeTopHeartFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		if (fragment.isVisible()) {
			fragment.loadHeartData(fragment.dateType, fragment.dateValue, fragment.tag, false);
		}
	}
}
