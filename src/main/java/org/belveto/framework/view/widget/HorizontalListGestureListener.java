/*
 * Turns touches on a HorizontalListView into movement and item clicks by writing the list's offset
 * and reading its children and adapter directly.
 */
package org.belveto.framework.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A drag moves the list sideways; a tap goes to the item under it. */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView list;

	HorizontalListGestureListener(HorizontalListView list) {
		this.list = list;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claiming the down event makes the view's onTouchEvent return true, so the rest of the
		// gesture reaches this listener.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		// dx is positive when the finger moves left, so the offset grows; onLayout clamps it to
		// the content width.
		list.offset += (int) dx;
		list.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Only x is compared; the child index equals the adapter position because onLayout
			// keeps one child per item, in order.
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				list.performItemClick(child, i, list.adapter.getItemId(i));
				break;
			}
		}
		return true;
	}
}
