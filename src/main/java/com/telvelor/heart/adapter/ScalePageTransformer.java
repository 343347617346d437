/*
 * Scales pages by their distance from the centre while the pager scrolls. Width and height shrink
 * at different rates.
 */
package com.telvelor.heart.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override // android.support.v4.view.ViewPager.PageTransformer
    public void transformPage(View view, float position) {
        float clamped;
        // Position is clamped to -1..1, so pages further than one page away stay at the smallest
        // size, 0.6 by 0.6.
        if (position < -1.0f) {
            clamped = -1.0f;
        } else {
            clamped = position > 1.0f ? 1.0f : position;
        }
        // 1 for the centred page, falling to 0 one page away
        float nearness = clamped < 0.0f ? clamped + 1.0f : 1.0f - clamped;
        // Example: position 0.5 gives nearness 0.5, so scaleY is 0.8 and scaleX is 0.85; the
        // centred page gets 1.1 by 1.0.
        float scaleY = (nearness * 0.4f) + 0.6f;
        view.setScaleX((0.5f * nearness) + 0.6f);
        view.setScaleY(scaleY);
    }
}
