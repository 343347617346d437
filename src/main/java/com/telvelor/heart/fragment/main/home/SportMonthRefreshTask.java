/*
 * Runnable that, when the fragment is visible and has both dateType and dateValue, rebuilds the
 * sport query for the parsed sport type and redraws the month bars. dateValue must be numeric for
 * parseInt.
 */
package com.telvelor.heart.fragment.main.home;

class SportMonthRefreshTask implements Runnable {
	final HomeTopSportMonthFragment fragment;

	SportMonthRefreshTask(HomeTopSportMonthFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {

		if (fragment.isVisible()
				&& fragment.dateValue != null
				&& fragment.dateType != null) {
			fragment.buildSportQueryMap(fragment.dateType, fragment.dateValue, fragment.parseSportType(fragment.sportType));
			fragment.showMonthBars(Integer.parseInt(fragment.dateValue));
		}
	}
}
