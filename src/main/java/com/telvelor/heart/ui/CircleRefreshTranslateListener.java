/*
 * Moves the content view vertically by the raw animated value. Unlike the pull and release
 * listeners, it applies no easing and leaves the header height alone.
 */
package com.telvelor.heart.ui;

import android.animation.ValueAnimator;

class CircleRefreshTranslateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final CircleRefreshLayout layout;
	
	CircleRefreshTranslateListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float currentValue = (Float) valueAnimator.getAnimatedValue();
		if (layout.contentView != null) {
			layout.contentView.setTranslationY(currentValue);
		}
	}
	
}
