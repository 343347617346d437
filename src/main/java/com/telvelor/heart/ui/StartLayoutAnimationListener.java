/*
 * Drives the StartLayout countdown. Each time an animation ends, countdown drops by one and the
 * countdown plays again. After the end that brings it below 1, it is reset to 3, the layout is
 * hidden and onDone is called. Starting from 3, that happens on the third end.
 */
package com.telvelor.heart.ui;

import android.view.View;
import android.view.animation.Animation;

class StartLayoutAnimationListener implements Animation.AnimationListener {
	final StartLayout layout;

	StartLayoutAnimationListener(StartLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.countdown--;
		if (layout.countdown<1) {
			layout.countdown= 3;
			layout.setVisibility(View.GONE);
			layout.getEndListener().onDone();
		} else {
			layout.playCountdown();
		}
	}
}
