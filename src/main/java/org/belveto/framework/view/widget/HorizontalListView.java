package org.belveto.framework.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that is dragged sideways; a tap on an item goes to the item click
 * listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	/** How far the list is dragged to the left, in pixels. */
	int offset;
	private final GestureDetector gestures;
	private final DataSetObserver observer = new HorizontalListObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new HorizontalListGestureListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// adapter must not be null, since registering the observer on it would throw.
		adapter.registerDataSetObserver(observer);
		// Old views are dropped so the new adapter is never handed views built by the previous
		// one.
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	/** Binds every item, reusing the views it had, then places them from the dragged offset. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = adapter == null ? 0 : adapter.getCount();
		int height = bottom - top;
		int width = 0;
		for (int i = 0; i < count; i++) {
			// Child i is offered back for item i. If the adapter returns another view, it replaces
			// the old one at the same index.
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				addViewInLayout(child, i, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
			// Width is unbounded so each item takes its natural width. Height is at most the
			// list's.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			width += child.getMeasuredWidth();
		}
		// Removes views left over after the item count shrank.
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(count));
		}
		// At 0 the first item sits at the left edge, and at the upper bound the last item ends at
		// the right edge. E.g. 900px of items in a 400px view allows 0..500, and content narrower
		// than the view gives 0.
		offset = Math.max(0, Math.min(offset, width - (right - left)));
		int x = -offset;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Items are top-aligned at their measured height.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}
}
