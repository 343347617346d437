/*
 * Runnable that reloads the weekly sleep fragment. It reads dateType and dateValue when it runs,
 * not when it is posted, so later changes to them are picked up.
 */
package com.telvelor.heart.fragment.main.home;

class WeekSleepReloadTask implements Runnable {
    final WeeklySleepStatusFragment fragment;

    WeekSleepReloadTask(WeeklySleepStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // As SleepMonthReloadTask: the week last chosen.
        fragment.loadSleepData(fragment.dateType, fragment.dateValue);
    }
}
