/*
 * Splits the full width into equal columns, centres each child in its column, and keeps each
 * column's bounds for hit tests. A lift inside a column other than the chosen one makes it chosen,
 * requests a layout that redoes the alphas, and tells the listener.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The GPS sport types side by side, one child each, in equal cells. A tap on a child chooses it:
 * its index goes to the listener. The chosen child is shown full, the others faded.
 */
public class SportTypeLayout extends ViewGroup {
	private final List<SportTypeBounds> bounds = new ArrayList<SportTypeBounds>();
	private IntStateCallback listener;
	/**
	 * Starts at the second child; with fewer than two children none is shown full until a tap.
	 */
	private int index = 1;

	public SportTypeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(IntStateCallback listener) {
		this.listener = listener;
	}

	public int getIndex() {
		return index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// Width takes the whole offered size; height is the tallest child, fitted to the parent's
		// spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		bounds.clear();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Integer division spreads the remainder: width 100 in 3 columns gives 0-33, 33-66,
			// 66-100.
			int left = (r - l) * i / count, right = (r - l) * (i + 1) / count;
			int childLeft = (left + right - child.getMeasuredWidth()) / 2;
			int childTop = (b - t - child.getMeasuredHeight()) / 2;
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			child.setAlpha(i == index ? 1f : 0.4f);
			bounds.add(new SportTypeBounds(this, left, 0, right, b - t));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < bounds.size(); i++) {
				if (event.getX() >= bounds.get(i).getLeft() && event.getX() < bounds.get(i).getRight() && i != index) {
					index = i;
					requestLayout();
					if (listener != null) {
						listener.onStateChanged(i);
					}
				}
			}
		}
		// Consuming the down too is what makes the later lift arrive here.
		return true;
	}
}
