package com.telvelor.heart.util;

/**
 * The value a chart or total shows.
 */
public enum SportType {
    /**
     * Unlike SportNewType, these carry no bracelet codes.
     */
    SPORT_STEPS, SPORT_CALORIE, SPORT_DISTANCE, SPORT_TIME, SPORT_SLEEP_TIME
}
