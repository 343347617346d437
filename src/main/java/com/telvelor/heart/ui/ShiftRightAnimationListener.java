/*
 * Listener for sliding the right button out. When the animation starts it swaps the main button
 * for the right button. When it ends, it lays the right button out one shift distance right of
 * centre and clears its animation so that the button stays there.
 */
package com.telvelor.heart.ui;

import android.view.View;
import android.view.animation.Animation;

class ShiftRightAnimationListener implements Animation.AnimationListener {
	
	final ButtonSelectView selectView;
	
	ShiftRightAnimationListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		selectView.rightButton.setVisibility(View.VISIBLE);
		selectView.mainButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// With a view width of 400, a button width of 100 and a shift of 120, the button spans 270
		// to 370 horizontally.
		selectView.rightButton.layout((int) (selectView.viewWidth / 2.0f - selectView.buttonWidth / 2.0f) + selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f - selectView.buttonHeight / 2.0f),
				(int) (selectView.viewWidth / 2.0f + selectView.buttonWidth / 2.0f) + selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f + selectView.buttonHeight / 2.0f));
		// Clearing drops the finished animation, so only the new layout bounds position the
		// button.
		selectView.rightButton.clearAnimation();
	}
	
}
