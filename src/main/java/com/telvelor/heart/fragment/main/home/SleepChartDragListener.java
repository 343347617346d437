/*
 * Moves a marker over the sleep chart while the user drags. A drag start detaches the marker. Each
 * move resets its background and layout params, then positions and re-adds it unless the
 * empty-data layout is shown. Release repositions it and requests a new layout.
 */
package com.telvelor.heart.fragment.main.home;

import android.widget.RelativeLayout;

import com.telvelor.heart.R;
import com.telvelor.heart.ui.OnDragListener;

class SleepChartDragListener implements OnDragListener {
	final DailySleepStatusFragment fragment;

	SleepChartDragListener(DailySleepStatusFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onDragStart() {
		fragment.chartFrame.removeView(fragment.markView);
	}

	@Override
	public void onDragMove(float x, float y) {
		fragment.markView.setBackgroundResource(R.drawable.ios);
		fragment.markLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(!fragment.nullDataLayout.isShown()){
			fragment.positionMark(x, y);
			// addView throws if markView already has a parent, for example after two moves with no
			// start between them; the exception is printed and ignored.
			try {
				fragment.chartFrame.addView(fragment.markView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDragRelease(float x, float y) {
		fragment.positionMark(x, y);
		fragment.markView.requestLayout();
	}
}
