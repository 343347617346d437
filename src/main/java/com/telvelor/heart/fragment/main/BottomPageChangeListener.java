package com.telvelor.heart.fragment.main;

import android.support.v4.view.ViewPager;

/**
 * The top pager follows the bottom one to the page chosen.
 */
class BottomPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeFragment fragment;

    BottomPageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Both pagers hold the same three pages in the same order (sport, sleep, heart), so the
        // position carries over directly.
        fragment.topPager.setCurrentItem(position);
    }
}
