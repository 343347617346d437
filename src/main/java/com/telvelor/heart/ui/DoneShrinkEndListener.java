package com.telvelor.heart.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The ball has shrunk away: the view stops and tells the done hook.
 */
class DoneShrinkEndListener extends AnimatorListenerAdapter {

	final AnimationView view;

	DoneShrinkEndListener(AnimationView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// STOP is set before the hook runs, so the hook finds the header already stopped.
		view.setStatus(AnimationView.AnimatorStatus.STOP);
		if (view.onViewAniDone != null) {
			view.onViewAniDone.startAnimation();
		}
	}

}
