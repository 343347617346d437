/*
 * One shared instance holds the list, and each method that touches it directly is synchronized on
 * that instance, so calls from different threads do not interleave.
 */
package com.telvelor.heart.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first; the base screen adds and removes itself.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes the newest screen. */
    public synchronized void finishCurrent() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    public synchronized void finishAll() {
        // Loops over a copy, so a remove() made while finishing cannot break the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    public void close() {
        finishAll();
    }
}
