/*
 * Update listener for the pull animation. It turns each animated value into an eased offset, moves
 * the content view down by that offset and resizes the header to match.
 */
package com.telvelor.heart.ui;

import android.animation.ValueAnimator;

class CircleRefreshPullListener implements ValueAnimator.AnimatorUpdateListener {
	
	final CircleRefreshLayout layout;
	
	CircleRefreshPullListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		float currentValue = (Float) valueAnimator.getAnimatedValue();
		// The value is taken relative to pullHeight; for example, 50 of 100 gives 0.5, which is
		// fed to the interpolator.
		float fraction = currentValue / layout.pullHeight;
		float offset = currentValue * layout.interpolator.getInterpolation(fraction);
		if (layout.contentView != null) {
			layout.contentView.setTranslationY(offset);
		}
		// The header height follows the same offset, so the header fills exactly the gap above the
		// shifted content.
		layout.headerView.getLayoutParams().height = (int) offset;
		layout.headerView.requestLayout();
	}
}
