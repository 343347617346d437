package com.telvelor.heart.fragment.main;

/**
 * Reloads activity data from the first page, as a pull to refresh does, but only while the
 * fragment is visible.
 */
class VisibleRefreshRunnable implements Runnable {

    final ActivityFragment fragment;

    VisibleRefreshRunnable(ActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isVisible())
            fragment.resetData();
    }

}
