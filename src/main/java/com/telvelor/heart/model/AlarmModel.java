package com.telvelor.heart.model;

import java.io.Serializable;

/**
 * One week day of an alarm, ticked or not.
 */
public class AlarmModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String day;
    private boolean isCheck;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
