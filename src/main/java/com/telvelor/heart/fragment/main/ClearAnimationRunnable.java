/*
 * Stops the home fragment's action view animation and makes the view clickable again when run.
 */
package com.telvelor.heart.fragment.main;

class ClearAnimationRunnable implements Runnable {
    final HomeFragment fragment;

    ClearAnimationRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.actionView.clearAnimation();
        fragment.actionView.setClickable(true);
    }
}
