/*
 * Serves the guide's pages directly from the activity's fragments list, so the page count and
 * order follow that list.
 */
package com.telvelor.heart.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GuidePagerAdapter extends FragmentPagerAdapter {

    final GuideAct activity;

    GuidePagerAdapter(GuideAct activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int index) {
        // The pager passes an index from 0 to getCount() - 1.
        return activity.fragments.get(index);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

}
