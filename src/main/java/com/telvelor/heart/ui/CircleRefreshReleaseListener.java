/*
 * Drives the release animation with the same math as the pull listener: each animated value is
 * scaled by its interpolated fraction, and the result sets both the content's vertical translation
 * and the header height.
 */
package com.telvelor.heart.ui;

import android.animation.ValueAnimator;

class CircleRefreshReleaseListener implements ValueAnimator.AnimatorUpdateListener {
	
	final CircleRefreshLayout layout;
	
	CircleRefreshReleaseListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		float currentValue = (Float) valueAnimator.getAnimatedValue();
		// A value of pullHeight gives a fraction of 1.
		float fraction = currentValue / layout.pullHeight;
		// With a linear interpolator, a value of 60 and a pullHeight of 120 give 60 × 0.5 = 30
		// pixels.
		float offset = currentValue * layout.interpolator.getInterpolation(fraction);
		// contentView is only assigned by the layout's init task, so it is checked for null here;
		// the header is resized either way.
		if (layout.contentView != null) {
			layout.contentView.setTranslationY(offset);
		}
		layout.headerView.getLayoutParams().height = (int) offset;
		layout.headerView.requestLayout();
	}
}
