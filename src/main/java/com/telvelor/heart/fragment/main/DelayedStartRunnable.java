/*
 * Clears the activity fragment's data and then starts its refresh layout's refresh, for running
 * after a delay.
 */
package com.telvelor.heart.fragment.main;

class DelayedStartRunnable implements Runnable {

    final ActivityFragment fragment;

    DelayedStartRunnable(ActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetData();
        fragment.refreshLayout.startRefresh();
    }

}
