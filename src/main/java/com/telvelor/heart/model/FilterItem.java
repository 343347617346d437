package com.telvelor.heart.model;

import com.telvelor.heart.util.camera.GPUImageFilterTools;

/**
 * One filter of the camera's filter strip: its name, icon and type, whether its intensity can be
 * set, and whether it is the chosen one.
 */
public class FilterItem {
    private final String name;
    private final int imageRes;
    private final GPUImageFilterTools.FilterType filterType;
    /**
     * Fixed at construction; only the chosen state changes afterwards.
     */
    private final boolean adjustable;
    /**
     * The only mutable field; setting it here does not clear any other item.
     */
    private boolean selected;

    /**
     * Name, icon and type are final, so a filter with other values needs a new item.
     */
    public FilterItem(String name, int imageRes, GPUImageFilterTools.FilterType filterType, boolean adjustable) {
        this.name = name;
        this.imageRes = imageRes;
        this.filterType = filterType;
        this.adjustable = adjustable;
    }

    public String getName() {
        return name;
    }

    public int getImageRes() {
        return imageRes;
    }

    public GPUImageFilterTools.FilterType getFilterType() {
        return filterType;
    }

    public boolean isAdjustable() {
        return adjustable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
