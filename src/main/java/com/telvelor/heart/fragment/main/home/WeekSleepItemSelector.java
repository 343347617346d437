package com.telvelor.heart.fragment.main.home;

import com.telvelor.heart.activity.common.SleepStatusAct;
import com.telvelor.heart.ui.IntValueCallback;

/** A night tapped on the week's sleep chart: home shows it (1048641) and the screen closes. */
class WeekSleepItemSelector implements IntValueCallback {
    final WeeklySleepStatusFragment fragment;

    WeekSleepItemSelector(WeeklySleepStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int index) {
        // The year comes from the host activity. The cast fails in any activity other than
        // SleepStatusAct.
        WeekItemSelectListener.showDay(fragment, "TAG_BOTTOM_SLEEP", ((SleepStatusAct) fragment.getActivity()).year, fragment.dateValue, index);
    }
}
