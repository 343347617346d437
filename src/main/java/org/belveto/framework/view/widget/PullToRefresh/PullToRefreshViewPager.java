/*
 * Wraps a ViewPager for horizontal pull-to-refresh and allows a pull only at the first or last
 * page.
 */
package org.belveto.framework.view.widget.PullToRefresh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.telvelor.heart.R;

import org.belveto.framework.view.widget.PullToRefresh.base.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager vp = new ViewPager(context, attrs);
		vp.setId(R.id.viewpager);
		return vp;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Ready only when the current item equals adapter.getCount() minus one. With no adapter set, a
		// pull from the end is never allowed.
		ViewPager vp = getRefreshableView();
		PagerAdapter adapter = vp.getAdapter();
		if (null != adapter) {
			return vp.getCurrentItem() == adapter.getCount() - 1;
		} else {
			return false;
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		ViewPager vp = getRefreshableView();
		PagerAdapter adapter = vp.getAdapter();
		// An empty adapter with count 0 leaves the current item at 0, so a pull from the start is
		// allowed while the end check compares 0 with -1 and refuses. With 5 pages, item 0 allows
		// the start pull and item 4 the end pull.
		if (null != adapter) {
			return vp.getCurrentItem() == 0;
		} else {
			return false;
		}
	}
}
