package org.belveto.framework.view.widget;

import android.database.DataSetObserver;

/** The adapter's data changed: the list lays its items out again. */
class HorizontalListObserver extends DataSetObserver {
	final HorizontalListView list;

	HorizontalListObserver(HorizontalListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		list.requestLayout();
	}

	@Override
	public void onInvalidated() {
		// Invalidation is handled the same as a change, with a full relayout.
		list.requestLayout();
	}
}
