/*
 * Sweeps SleepRoundView.currentAngle from 0 up to getAngle(index) and posts a redraw on every
 * frame.
 */
package com.telvelor.heart.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SleepRoundArcAnimation extends Animation {
	final SleepRoundView roundView;
	final int index;

	SleepRoundArcAnimation(SleepRoundView roundView, int index) {
		this.roundView = roundView;
		this.index = index;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Between frames the angle is truncated. For example, an angle of 90 at time 0.5 gives 45.
		// The final frame assigns getAngle(index) exactly.
		if (interpolatedTime == 1.f) {
			roundView.currentAngle = roundView.getAngle(index);
		} else {
			roundView.currentAngle = (int) (roundView.getAngle(index) * interpolatedTime);
		}
		roundView.postInvalidate();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
