/*
 * Keeps SleepRoundView.animating true from the start of an attached animation until it ends;
 * repeats do not change it.
 */
package com.telvelor.heart.ui;

import android.view.animation.Animation;

class SleepRoundAnimationListener implements Animation.AnimationListener {
	final SleepRoundView roundView;

	SleepRoundAnimationListener(SleepRoundView roundView) {
		this.roundView = roundView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		roundView.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		roundView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
