package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A week's nights as seven bars of hours, growing in. A tap reports the day's index, 0 the
 * week's first day.
 */
public class DetailSleepChart extends BarChartView {
    private IntValueCallback weekItemSelector;

    public DetailSleepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarHeights(float[] hours) {
        // Labels start at the locale's first weekday. Both the target and the least top are 0.
        show(DetailSportChart.weekDays(), hours, 0, 0);
    }

    /** The frames the bars take to grow in. */
    public void setCount(int count) {
        // frame goes back to 0, so the bars grow in again over count frames.
        frames = count;
        frame = 0;
    }

    public void setOnWeekItemSelector(IntValueCallback selector) {
        weekItemSelector = selector;
    }

    @Override
    void onTap(int index) {
        // Negative indexes are not reported.
        if (weekItemSelector != null && index >= 0) {
            weekItemSelector.onValueChanged(index);
        }
    }
}
