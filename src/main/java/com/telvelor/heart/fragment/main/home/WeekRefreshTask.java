/*
 * Runnable that, while the fragment is visible, sends its week data request again with the current
 * date type, date value and a sport type taken from resolveSportType.
 */
package com.telvelor.heart.fragment.main.home;

class WeekRefreshTask implements Runnable {
    final HomeTopSportWeekFragment fragment;

    WeekRefreshTask(HomeTopSportWeekFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void run() {

        if (fragment.isVisible()) {
            fragment.loadData(fragment.dateType, fragment.dateValue, HomeTopSportWeekFragment.resolveSportType(fragment, fragment.sportType));
        }
    }
}
