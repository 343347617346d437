package com.telvelor.heart.ui;

import android.animation.ValueAnimator;

/**
 * The ball shrinks away with the animated fraction once refreshing is done.
 */
class DoneShrinkListener implements ValueAnimator.AnimatorUpdateListener {

	final AnimationView view;

	DoneShrinkListener(AnimationView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast to Float requires an animator built with ofFloat. An int animator would throw
		// here.
		view.doneFraction = (Float) animation.getAnimatedValue();
		view.invalidate();
	}

}
