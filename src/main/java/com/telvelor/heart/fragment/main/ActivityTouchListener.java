/*
 * Forwards every touch on the view it is attached to into the activity fragment's view pager, and
 * returns whatever the pager reports as consumed.
 */
package com.telvelor.heart.fragment.main;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {

    final ActivityFragment fragment;

    ActivityTouchListener(ActivityFragment activityFragment) {
        fragment = activityFragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return fragment.viewPager.dispatchTouchEvent(event);
    }

}
