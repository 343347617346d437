package com.telvelor.heart.ui;

import android.animation.ValueAnimator;

/**
 * Same easing as the pull listener, applied while releasing.
 */
class CircleRefreshReleaseListener implements ValueAnimator.AnimatorUpdateListener {
	
	final CircleRefreshLayout layout;
	
	CircleRefreshReleaseListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		float currentValue = (Float) valueAnimator.getAnimatedValue();
		// A value of pullHeight gives p of 1.
		float p = currentValue / layout.pullHeight;
		float cur = currentValue * layout.interpolator.getInterpolation(p);
		if (layout.contentView != null) {
			layout.contentView.setTranslationY(cur);
		}
		layout.headerView.getLayoutParams().height = (int) cur;
		layout.headerView.requestLayout();
	}
}
