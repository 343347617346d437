package com.telvelor.heart.fragment.main;

/**
 * Reloads activity data for the current offset, but only while the fragment is visible.
 */
class VisibleRefreshRunnable implements Runnable {

    final ActivityFragment fragment;

    VisibleRefreshRunnable(ActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isVisible())
            fragment.requestActivityData(fragment.offset);
    }

}
