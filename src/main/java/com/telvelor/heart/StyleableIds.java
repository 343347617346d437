package com.telvelor.heart;

/**
 * Attribute arrays of the app's custom views, in the order their readers index them.
 */
public final class StyleableIds {
    /** ui.WheelView: text colour, text size, selected colour, selected size, item height, visible count, line colour, line width, gradient height, scrollable, enabled. */
    public static final int[] WheelView = {
            R.attr.wheelTextColor, R.attr.wheelTextSize, R.attr.wheelSelectedTextColor, R.attr.wheelSelectedTextSize,
            R.attr.wheelItemHeight, R.attr.wheelVisibleCount, R.attr.wheelLineColor, R.attr.wheelLineWidth,
            R.attr.wheelGradientHeight, R.attr.wheelScrollable, R.attr.wheelEnabled
    };

    /**
     * Holds constants only, so nothing creates an instance. Reordering an array shifts every index
     * its reader uses.
     */
    private StyleableIds() {
    }
}
