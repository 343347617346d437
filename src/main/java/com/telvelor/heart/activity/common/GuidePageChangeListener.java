/*
 * Keeps the guide's three page dots in step with the selected page: the dots hide on page 2, and
 * on pages 0 and 1 the current page's dot gets its focused drawable.
 */
package com.telvelor.heart.activity.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvelor.heart.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideAct activity;

    GuidePageChangeListener(GuideAct activity) {
        this.activity = activity;
    }

    /**
     * The scroll and state callbacks are empty; only a page selection updates the dots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // dots must hold at least three views, or get(2) throws IndexOutOfBoundsException.
        if (position == 2) {
            activity.dots.get(0).setVisibility(View.GONE);
            activity.dots.get(1).setVisibility(View.GONE);
            activity.dots.get(2).setVisibility(View.GONE);
        } else {
            activity.dots.get(0).setVisibility(View.VISIBLE);
            activity.dots.get(1).setVisibility(View.VISIBLE);
            activity.dots.get(2).setVisibility(View.VISIBLE);
            // Pages 0 and 1 each set all three backgrounds; any other position that isn't 2 only
            // makes the dots visible and leaves their last backgrounds in place.
            if (position == 0) {
                activity.dots.get(0).setBackgroundResource(R.drawable.dot_focused_green);
                activity.dots.get(1).setBackgroundResource(R.drawable.dot_normal);
                activity.dots.get(2).setBackgroundResource(R.drawable.dot_normal);
            } else if (position == 1) {
                activity.dots.get(0).setBackgroundResource(R.drawable.dot_normal);
                activity.dots.get(1).setBackgroundResource(R.drawable.dot_focused_flue);
                activity.dots.get(2).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
