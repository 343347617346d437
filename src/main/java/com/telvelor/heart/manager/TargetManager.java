package com.telvelor.heart.manager;

/**
 * Limits on the day's sport targets.
 */
public class TargetManager {
    private static final TargetManager instance = new TargetManager();

    public static TargetManager getInstance() {
        return instance;
    }

    /** Whether today already has max targets or more. */
    public boolean isDayTargetsFull(int max) {
        // Counts only the targets that repeat today for the session's user and device.
        return DayTargetManager.todayGroups().size() >= max;
    }
}
