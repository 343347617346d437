/*
 * Base pager adapter that reuses page views. destroyItem puts removed pages into a ViewRecycler by
 * view type. instantiateItem offers a scrapped view to the subclass's getView, the same way a list
 * adapter passes convertView. Subclasses supply getView and may override the view-type methods. A
 * type of -1 turns reuse off for that position.
 */
package com.telvelor.heart.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.recycler = viewRecycler;
        // getViewTypeCount runs inside the constructor, so an override runs before the subclass's
        // fields are set and must not depend on them.
        viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    @Override // android.support.v4.view.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        View view = (View) obj;
        viewGroup.removeView(view);
        int itemViewType = getItemViewType(i);
        // Pages of type -1 are removed but not kept for reuse.
        if (itemViewType != -1) {
            this.recycler.addScrapView(view, i, itemViewType);
        }
    }

    public int getItemViewType(int i) {
        return 0;
    }

    public abstract View getView(int i, View view, ViewGroup viewGroup);

    public int getViewTypeCount() {
        return 1;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View view;
        int itemViewType = getItemViewType(i);
        if (itemViewType != -1) {
            view = this.recycler.getScrapView(i, itemViewType);
        } else {
            view = null;
        }
        // getView may return the offered scrap view or a new one. The returned view is added to
        // the pager and also serves as the page's key object.
        View page = getView(i, view, viewGroup);
        viewGroup.addView(page);
        return page;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        // A page's key object is its view, so the match is by identity.
        return view == obj;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the pager refreshes its pages.
        this.recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
