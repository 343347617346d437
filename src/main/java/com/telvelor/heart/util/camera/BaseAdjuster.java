package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Sets one kind of filter's values from the intensity bar's percentage. */
public abstract class BaseAdjuster<T extends GPUImageFilter> {
    private final FilterAdjuster controller;

    BaseAdjuster(FilterAdjuster controller) {
        this.controller = controller;
    }

    /**
     * The cast is unchecked: FilterAdjuster only pairs an adjuster with a filter of that
     * adjuster's type.
     */
    @SuppressWarnings("unchecked")
    public T getFilter() {
        return (T) controller.filter;
    }

    /** The value at the percentage of the way from start to end. */
    protected float scale(int percent, float start, float end) {
        // Not clamped. For example, 25 percent from 0 to 4 gives 1.
        return (end - start) * percent / 100f + start;
    }

    public abstract void apply(int percent);
}
