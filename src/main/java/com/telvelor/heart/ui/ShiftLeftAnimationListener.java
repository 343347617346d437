/*
 * Listener for sliding the left button out. When the animation starts it swaps the main button for
 * the left button. When it ends, it lays the left button out one shift distance left of centre and
 * clears its animation so that the button stays there.
 */
package com.telvelor.heart.ui;

import android.view.View;
import android.view.animation.Animation;

class ShiftLeftAnimationListener implements Animation.AnimationListener {
	
	final ButtonSelectView selectView;
	
	ShiftLeftAnimationListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		selectView.leftButton.setVisibility(View.VISIBLE);
		selectView.mainButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// With a view width of 400, a button width of 100 and a shift of 120, the button spans 30
		// to 130 horizontally.
		selectView.leftButton.layout((int) (selectView.viewWidth / 2.0f - selectView.buttonWidth / 2.0f) - selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f - selectView.buttonHeight / 2.0f),
				(int) (selectView.viewWidth / 2.0f + selectView.buttonWidth / 2.0f) - selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f + selectView.buttonHeight / 2.0f));
		// Clearing drops the finished animation, so only the new layout bounds position the
		// button.
		selectView.leftButton.clearAnimation();
	}
	
}
