/*
 * Keeps RoundProgressBarI3.animating true from the start of an attached animation until it ends;
 * repeats do not change it.
 */
package com.telvelor.heart.ui;

import android.view.animation.Animation;

class RoundProgressI3AnimationListener implements Animation.AnimationListener {
	final RoundProgressBarI3 progressBar;

	RoundProgressI3AnimationListener(RoundProgressBarI3 progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		progressBar.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		progressBar.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
