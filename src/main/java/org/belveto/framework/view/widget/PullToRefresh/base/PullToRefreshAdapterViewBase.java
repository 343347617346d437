/*
 * Pull-to-refresh wrapper for AbsListView lists. It judges from the list's visible children
 * whether the list sits at its first or last edge, so the base class may begin a pull. It also
 * places an empty-state view inside the wrapper.
 */
package org.belveto.framework.view.widget.PullToRefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * 列表类（ListView、GridView）的下拉刷新基类
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	private View emptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	/** 列表为空时在列表的位置显示emptyView，列表有内容时隐藏 */
	public void setEmptyView(View newEmptyView) {
		// Only the previous empty view is removed from the wrapper; the list itself stays.
		if (emptyView != null) {
			removeView(emptyView);
		}
		emptyView = newEmptyView;
		if (newEmptyView != null) {
			// A view may have only one parent, so addView would throw if the new view were still
			// attached elsewhere.
			if (newEmptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
			}
			addView(newEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		T list = getRefreshableView();
		// Accessor lists are told through setEmptyViewInternal; other lists use AbsListView's own
		// setEmptyView, which hides the list while its adapter is empty.
		if (list instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) list).setEmptyViewInternal(newEmptyView);
		} else {
			list.setEmptyView(newEmptyView);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		T list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		// No adapter or no items counts as being at both edges, so an empty list can be pulled
		// either way.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = list.getChildAt(0);
		// At the start only when item 0 is shown and its top is not above the top padding; a first
		// child scrolled 5px under the padding blocks the pull.
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// At the end only when the last item is shown and its bottom fits within the bottom
		// padding.
		return list.getLastVisiblePosition() == adapter.getCount() - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
