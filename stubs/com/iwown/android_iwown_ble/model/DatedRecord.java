// Stand-in for the bracelet maker's BLE SDK (not available here): the date and field reading shared by the band's records.
package com.iwown.android_iwown_ble.model;

import java.util.Calendar;

class DatedRecord extends Result {
    private int year, month, day;

    /** Unsigned big-endian number of len bytes from index from; missing bytes count as zero. */
    static int read(byte[] data, int from, int len) {
        int value = 0;
        for (int i = from; i < from + len; i++) {
            value = (value << 8) | (i < data.length ? data[i] & 0xFF : 0);
        }
        return value;
    }

    /**
     * Bytes 6, 7, 8: year since 2000, month and day counted from 0. FF FF FF is a record of an
     * unknown day and reads as 255/255/255.
     */
    void readDate(byte[] data) {
        year = read(data, 6, 1);
        month = read(data, 7, 1);
        day = read(data, 8, 1);
        if (year != 255 || month != 255 || day != 255) {
            year += 2000;
            month += 1;
            day += 1;
        }
    }

    /** Week of the year of the record's day, 0 for an unknown day. */
    int weekOfYear() {
        if (year == 255) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
