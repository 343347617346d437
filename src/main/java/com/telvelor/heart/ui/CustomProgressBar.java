/*
 * Wraps a platform horizontal ProgressBar stretched to full width, and moves it to a new value
 * through a ProgressAnimation timed by RoundProgressBar.DURATION, so bar and ring take equally
 * long.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A horizontal bar that fills from 0 to the value it is given.
 */
public class CustomProgressBar extends FrameLayout {
	int progress;
	final ProgressBar mProgress;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setProgress(int target) {
		// Each call starts a new animation on this layout, replacing any still running, so the
		// last target set wins.
		ProgressAnimation animation = new ProgressAnimation(this, target);
		animation.setDuration(RoundProgressBar.DURATION);
		startAnimation(animation);
	}
}
