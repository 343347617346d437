/*
 * Animation that sweeps a custom progress bar from 0 up to a target value. On every frame it
 * writes both the bar's progress field and its inner progress widget, then requests a redraw.
 */
package com.telvelor.heart.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {
	
	final CustomProgressBar progressBar;
	final int targetProgress;
	
	ProgressAnimation(CustomProgressBar progressBar, int target) {
		super();
		this.progressBar = progressBar;
		this.targetProgress = target;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The final frame sets the exact target so that truncation cannot leave the bar short; for
		// example, a target of 75 at time 0.5 shows 37.
		if (interpolatedTime == 1) {
			progressBar.progress = targetProgress;
			progressBar.mProgress.setProgress(targetProgress);
		} else {
			progressBar.progress = (int)(targetProgress * interpolatedTime);
			progressBar.mProgress.setProgress((int)(targetProgress * interpolatedTime));
		}
		progressBar.postInvalidate();
	}
	
	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
