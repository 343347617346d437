/*
 * Keeps page views removed from a pager so they can be reused. Scrap views are stored per view
 * type in SparseArrays keyed by position, with a direct reference to the type-0 array when there
 * is only one type. setViewTypeCount must run before any scrap call, because it creates those
 * arrays. A lookup first takes the view scrapped at the same position, then any other view of that
 * type.
 */
package com.telvelor.heart.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    /**
     * activeViews and activeViewTypes are parallel arrays indexed by slot. Once its view is
     * scrapped, a slot holds null and type -1.
     */
    private View[] activeViews;
    private int[] activeViewTypes;
    /**
     * One SparseArray per view type, keyed by position.
     */
    private SparseArray<View>[] scrapViewsByType;
    /**
     * The same object as the type-0 array, used when there is only one type.
     */
    private SparseArray<View> singleTypeScrap;
    private int viewTypeCount;

    public ViewRecycler() {
        this.activeViews = new View[0];
        this.activeViewTypes = new int[0];
    }

    // Takes the view scrapped at the given position, else the last scrapped one
    static View pollFromScrap(SparseArray<View> sparseArray, int position) {
        // Empty scrap returns null, so the caller has to create a new view.
        int size = sparseArray.size();
        if (size > 0) {
            int index = 0;
            while (index < size) {
                int keyAt = sparseArray.keyAt(index);
                View view = sparseArray.get(keyAt);
                if (keyAt != position) {
                    index++;
                } else {
                    sparseArray.remove(keyAt);
                    return view;
                }
            }
            // Example: with keys 2, 5 and 9 and position 4, nothing matches. SparseArray keeps
            // keys in ascending order, so the view at key 9 is removed and returned.
            int last = size - 1;
            View lastView = sparseArray.valueAt(last);
            sparseArray.remove(sparseArray.keyAt(last));
            return lastView;
        }
        return null;
    }

    private void trimScrap() {
        // The number of active slots limits how many scrap views each type keeps. With no active
        // slots the limit is 0, and all scrap is dropped.
        int length = this.activeViews.length;
        int typeCount = this.viewTypeCount;
        SparseArray<View>[] sparseArrayArr = this.scrapViewsByType;
        for (int type = 0; type < typeCount; type++) {
            SparseArray<View> sparseArray = sparseArrayArr[type];
            int size = sparseArray.size();
            int excess = size - length;
            int index = size - 1;
            int removed = 0;
            // Views at the highest keys are removed first. Example: 5 scrap views and 3 slots
            // removes the views at the two highest keys.
            while (removed < excess) {
                sparseArray.remove(sparseArray.keyAt(index));
                removed++;
                index--;
            }
        }
    }

    View getScrapView(int position, int viewType) {
        // With a single type, viewType is ignored.
        if (this.viewTypeCount == 1) {
            return pollFromScrap(this.singleTypeScrap, position);
        }
        // A type outside the scrap arrays gets no view.
        if (viewType < 0 || viewType >= this.scrapViewsByType.length) {
            return null;
        }
        return pollFromScrap(this.scrapViewsByType[viewType], position);
    }

    void scrapActiveViews() {
        boolean multipleTypes = this.viewTypeCount > 1;
        View[] views = this.activeViews;
        int[] viewTypes = this.activeViewTypes;
        // The single-type array is the default target; when there are several types, it is
        // replaced per view.
        SparseArray<View> sparseArray = this.singleTypeScrap;
        // Each non-null slot is moved into scrap, keyed by its slot index, and the slot is then
        // emptied.
        for (int slot = views.length - 1; slot >= 0; slot--) {
            View view = views[slot];
            if (view != null) {
                // Each view is kept under its slot index, in the scrap of its view type.
                int viewType = viewTypes[slot];
                views[slot] = null;
                viewTypes[slot] = -1;
                // Views with a negative type are dropped, not kept.
                if (isValidViewType(viewType)) {
                    if (multipleTypes) {
                        sparseArray = this.scrapViewsByType[viewType];
                    }
                    sparseArray.put(slot, view);
                    // setAccessibilityDelegate exists from API 14, so the delegate is cleared only
                    // on those versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        // Scrap is trimmed after the move, so each type keeps at most as many views as there are
        // slots.
        trimScrap();
    }

    public void setViewTypeCount(int count) {
        // At least one type is needed, because the type-0 array serves as the single-type scrap.
        if (count < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // Calling this again replaces every scrap array, so any views already scrapped are
        // discarded.
        SparseArray<View>[] sparseArrayArr = new SparseArray[count];
        for (int type = 0; type < count; type++) {
            sparseArrayArr[type] = new SparseArray<>();
        }
        this.viewTypeCount = count;
        this.singleTypeScrap = sparseArrayArr[0];
        this.scrapViewsByType = sparseArrayArr;
    }

    void addScrapView(View view, int position, int viewType) {
        // A later view scrapped at the same position replaces the earlier one in the SparseArray.
        if (this.viewTypeCount == 1) {
            this.singleTypeScrap.put(position, view);
        } else {
            // viewType is not range-checked here; RecyclingPagerAdapter passes only types other
            // than -1.
            this.scrapViewsByType[viewType].put(position, view);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setAccessibilityDelegate(null);
        }
    }

    /**
     * By default any non-negative type is kept for reuse, and subclasses may override the rule.
     */
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }
}
