/*
 * On each frame, this animation copies the interpolated time into the MetaballView's progress
 * field and invalidates the view, so every frame is drawn from the new progress.
 */
package com.telvelor.heart.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class MetaballAnimation extends Animation {
	final MetaballView view;

	MetaballAnimation(MetaballView view) {
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		view.progress = interpolatedTime;
		view.invalidate();
	}
}
