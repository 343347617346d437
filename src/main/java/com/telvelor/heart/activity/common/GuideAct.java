/*
 * Builds the three intro pages and their three dot views in matching order. It then attaches
 * GuidePagerAdapter and GuidePageChangeListener, passing each of them this activity, through which
 * both lists are reachable as package-private fields.
 */
package com.telvelor.heart.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.fragment.guide.GuideOneFragment;
import com.telvelor.heart.fragment.guide.GuideThreeFragment;
import com.telvelor.heart.fragment.guide.GuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

import org.belveto.framework.controller.util.interf.ELayout;
import org.belveto.framework.controller.util.interf.EWidget;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * The intro tour: three pages with a dot for each; the last page leads to the setup.
 */
@ELayout(Layout = R.layout.activity_guide)
public class GuideAct extends IWOWNBaseAct {
    @EWidget(id = R.id.guidePager)
    private ViewPager pager;

    /**
     * The page at index i of fragments pairs with the dot at index i of dots, so adding or
     * removing a page means changing both lists.
     */
    final List<Fragment> fragments = new ArrayList<Fragment>();
    final List<View> dots = new ArrayList<View>();

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        fragments.add(GuideOneFragment.newInstance(null));
        fragments.add(GuideTwoFragment.newInstance(null));
        fragments.add(GuideThreeFragment.newInstance(null));
        // The dots are looked up in the activity's own layout, not inside any page.
        dots.add(findViewById(R.id.dot1));
        dots.add(findViewById(R.id.dot2));
        dots.add(findViewById(R.id.dot3));
        // Both lists are complete before the adapter and listener are attached.
        pager.setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager()));
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    public void handNotification(INotification notification) {
    }
}
