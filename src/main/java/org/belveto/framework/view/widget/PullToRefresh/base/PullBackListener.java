/*
 * Each animation frame moves the wrapper's pull to the animator's current int value, which release
 * runs from the pulled distance down to 0.
 */
package org.belveto.framework.view.widget.PullToRefresh.base;

import android.animation.ValueAnimator;

/**
 * 松手后拉出的内容随动画回到原位
 */
class PullBackListener implements ValueAnimator.AnimatorUpdateListener {
	final PullToRefreshBase<?> view;

	PullBackListener(PullToRefreshBase<?> view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.pullTo((Integer) animation.getAnimatedValue());
	}
}
