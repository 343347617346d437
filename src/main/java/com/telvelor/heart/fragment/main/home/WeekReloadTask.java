package com.telvelor.heart.fragment.main.home;

/**
 * The fields are read when the task runs, so a choice made after posting wins.
 */
class WeekReloadTask implements Runnable {
    final HomeTopSportWeekFragment fragment;

    WeekReloadTask(HomeTopSportWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // As WeekRefreshTask: the latest period and type, while the fragment is shown.
        if (fragment.isVisible()) {
            fragment.loadData(fragment.dateType, fragment.dateValue, HomeTopSportWeekFragment.resolveSportType(fragment, fragment.sportType));
        }
    }
}
