package com.telvelor.heart.fragment.main.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** The chart's touches go to the tap detector; the web view still gets them. */
class ChartTouchListener implements View.OnTouchListener {
    final GestureDetector taps;

    ChartTouchListener(GestureDetector taps) {
        this.taps = taps;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        taps.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the web view still scrolls and handles
        // it.
        return false;
    }
}
