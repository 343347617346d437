package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A week's seven bars under the day's target, today's marked when the week holds it. A tap
 * reports the day's index, 0 the week's first day.
 */
public class DetailSportChart extends BarChartView {
    private IntIndexCallback indexCallback;

    public DetailSportChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The days' names from the week's first day on. */
    static String[] weekDays() {
        int first = Calendar.getInstance().getFirstDayOfWeek();
        String[] names = new String[7];
        for (int i = 0; i < 7; i++) {
            // Calendar numbers Sunday as 1 and Saturday as 7, and getShortWeekdays uses indexes
            // 1..7. With Monday (2) first, i = 0 gives 2 and i = 6 gives 1, Sunday.
            names[i] = DateFormatSymbols.getInstance().getShortWeekdays()[(first - 1 + i) % 7 + 1];
        }
        return names;
    }

    /** values: the seven days' values as a JSON array. */
    public void setData(String values, int target, boolean isSteps, boolean isToday) {
        try {
            JSONArray array = new JSONArray(values);
            float[] days = new float[array.length()];
            for (int i = 0; i < days.length; i++) {
                // Missing or non-numeric entries become 0. The length is taken from the JSON, not
                // forced to 7.
                days[i] = (float) array.optDouble(i, 0);
            }
            Calendar now = Calendar.getInstance();
            // Days since the week's first day. The +7 keeps it non-negative: today Sunday (1) with
            // Monday (2) first gives (1 - 2 + 7) % 7 = 6.
            marked = isToday ? (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7 : -1;
            this.isSteps = isSteps;
            // The target also serves as the least top of the scale.
            show(weekDays(), days, target, target);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnItemSelectListener(IntIndexCallback callback) {
        indexCallback = callback;
    }

    @Override
    void onTap(int index) {
        if (indexCallback != null && index >= 0) {
            indexCallback.onIndexChanged(index);
        }
    }
}
