package com.telvelor.heart.fragment.main.home;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A tap on the chart: the fragment opens its detail. */
class ChartTapListener extends GestureDetector.SimpleOnGestureListener {
    final HomeTopNormalFragment fragment;

    ChartTapListener(HomeTopNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fragment.openDetail();
        // ChartTouchListener ignores this result and never consumes the touch.
        return false;
    }
}
