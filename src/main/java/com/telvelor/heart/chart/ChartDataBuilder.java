package com.telvelor.heart.chart;

import com.telvelor.heart.util.SportType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The y series of the web charts, as JSON array text, from the data layer's chart rows ("x", "y"):
 * a day's 24 hours, a night's 17 hours (19:00 to 11:00), the days of a week or month, the months
 * of a year.
 */
public class ChartDataBuilder {
    /**
     * chartType values; only TYPE_SLEEP_DAY changes how rows are read.
     */
    public static final int TYPE_DAY = 0, TYPE_WEEK = 1, TYPE_MONTH = 2, TYPE_YEAR = 3, TYPE_SLEEP_DAY = 4;
    /** Hours of a night on the chart. */
    static final int NIGHT_HOURS = 17;

    private final ArrayList<HashMap<String, Object>> rows;
    private final SportType type;

    public ChartDataBuilder(ArrayList<HashMap<String, Object>> rows, SportType type) {
        this.rows = rows;
        this.type = type;
    }

    private static double yValue(HashMap<String, Object> row) {
        return ((Number) row.get("y")).doubleValue();
    }

    /**
     * The rows' values in order; for a night, rows are segments ("x" start in minutes after 19:00,
     * "y" length in minutes) and each hour gets its minutes of them.
     */
    public String build(int chartType) {
        JSONArray series = new JSONArray();
        if (chartType == TYPE_SLEEP_DAY) {
            int[] hours = new int[NIGHT_HOURS];
            for (HashMap<String, Object> row : rows) {
                int start = ((Number) row.get("x")).intValue();
                // Each minute of a segment counts for its hour, and minutes past 17 × 60 = 1020
                // are dropped. For example, x=50 and y=30 give 10 minutes to hour 0 and 20 to hour
                // 1. x must not be negative, or the hour index is negative.
                for (int m = start; m < start + (int) yValue(row) && m < NIGHT_HOURS * 60; m++) {
                    hours[m / 60]++;
                }
            }
            for (int minutes : hours) {
                series.put(minutes);
            }
        } else {
            for (HashMap<String, Object> row : rows) {
                // Values are rounded to one decimal; for example, 3.456 gives 34.56, rounded to
                // 35, then 3.5.
                series.put(Double.valueOf(Math.round(yValue(row) * 10) / 10.0));
            }
        }
        return series.toString();
    }

    /** A night with sleep in it. */
    public String buildWithDuring(int chartType) {
        return build(chartType);
    }

    /** A sport day. */
    public String buildWithTarget(boolean imperial, int chartType) {
        return buildPeriod(chartType, imperial);
    }

    /**
     * The rows' values in the chart's units: sleep in hours, distance (metres) in km or, imperial,
     * in miles.
     */
    public String buildPeriod(int chartType, boolean imperial) {
        // Sleep minutes over 60 give hours (450 gives 7.5). Metres over 1000 give km; over
        // 1609.344 they give miles (5000 gives 3.107, shown as 3.1). Other types are divided by 1.
        double unit = type == SportType.SPORT_SLEEP_TIME ? 60 : type == SportType.SPORT_DISTANCE ? (imperial ? 1609.344 : 1000) : 1;
        ArrayList<HashMap<String, Object>> scaled = new ArrayList<HashMap<String, Object>>();
        for (HashMap<String, Object> row : rows) {
            // The rows are copied, so the caller's rows keep their raw values.
            HashMap<String, Object> copy = new HashMap<String, Object>(row);
            copy.put("y", yValue(row) / unit);
            scaled.add(copy);
        }
        return new ChartDataBuilder(scaled, type).build(chartType);
    }
}
