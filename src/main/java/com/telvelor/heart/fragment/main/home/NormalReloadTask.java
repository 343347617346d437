/*
 * Runnable that calls buildQueryMap with the fragment's dateType and dateValue, doing nothing when
 * the fragment is not visible.
 */
package com.telvelor.heart.fragment.main.home;

class NormalReloadTask implements Runnable {
	final HomeTopNormalFragment fragment;

	NormalReloadTask(HomeTopNormalFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void run() {
		if (fragment.isVisible()) {
			fragment.buildQueryMap(fragment.dateType, fragment.dateValue);
		}
	}
}
