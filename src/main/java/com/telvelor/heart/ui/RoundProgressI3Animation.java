/*
 * Animates RoundProgressBarI3.progress from 0 up to targetProgress and requests a redraw from any
 * thread with postInvalidate.
 */
package com.telvelor.heart.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RoundProgressI3Animation extends Animation {
	final RoundProgressBarI3 progressBar;

	RoundProgressI3Animation(RoundProgressBarI3 progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Between frames progress is the truncated fraction of the target. For example, a target
		// of 80 at time 0.33 gives 26. The final frame assigns the target itself.
		if (interpolatedTime == 1.0f) {
			progressBar.progress = progressBar.targetProgress;
		} else {
			progressBar.progress = (int) (progressBar.targetProgress * interpolatedTime);
		}
		progressBar.postInvalidate();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
