package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

/**
 * The ring of an I3 band's day-total card, grown by its own animation.
 */
public class RoundProgressBarI3 extends RoundProgressBar {

	public RoundProgressBarI3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setProgress(int progress) {
		// Does not call super, so only the I3 animation and listener run, not the parent's.
		targetProgress = progress;
		Animation animation = new RoundProgressI3Animation(this);
		animation.setDuration(DURATION);
		animation.setAnimationListener(new RoundProgressI3AnimationListener(this));
		startAnimation(animation);
	}
}
