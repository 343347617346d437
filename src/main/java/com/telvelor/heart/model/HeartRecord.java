package com.telvelor.heart.model;

import java.util.Date;
import java.util.List;

/**
 * One day of heart rate for the history list: its date, a summary line and 1440 minute values.
 */
public class HeartRecord {
    private final Date date;
    private final String infoText;
    /**
     * Expected to hold 1440 values, 24 × 60, one per minute. The size is not checked, and the list
     * passed in is kept as is, so later changes to it show here.
     */
    private final List<Integer> heartData;

    public HeartRecord(Date date, String infoText, List<Integer> heartData) {
        this.date = date;
        this.infoText = infoText;
        this.heartData = heartData;
    }

    public Date getDate() {
        return date;
    }

    public String getInfoText() {
        return infoText;
    }

    public List<Integer> getHeartData() {
        return heartData;
    }
}
