/*
 * ViewPager subclass that only passes on the two standard constructors, so it can be created in
 * code or inflated from XML with attributes.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ActivityViewPager extends ViewPager {
    public ActivityViewPager(Context context) {
        super(context);
    }

    public ActivityViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
