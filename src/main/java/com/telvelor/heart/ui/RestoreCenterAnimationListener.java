/*
 * Listener for the animation that brings the right button back to the centre. At the start it
 * places the right button one shift distance right of centre and hides it. At the end it shows the
 * main button, lays the right button out centred again and clears its animation.
 */
package com.telvelor.heart.ui;

import android.view.View;
import android.view.animation.Animation;

class RestoreCenterAnimationListener implements Animation.AnimationListener {
	
	final ButtonSelectView selectView;
	
	RestoreCenterAnimationListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		// The centred left edge is viewWidth/2 − buttonWidth/2; with a width of 400, a button of
		// 100 and a shift of 120, the left edge is 150 + 120 = 270.
		selectView.rightButton.layout((int) (selectView.viewWidth / 2.0f - selectView.buttonWidth / 2.0f) + selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f - selectView.buttonHeight / 2.0f),
				(int) (selectView.viewWidth / 2.0f + selectView.buttonWidth / 2.0f) + selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f + selectView.buttonHeight / 2.0f));
		selectView.rightButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		selectView.mainButton.setVisibility(View.VISIBLE);
		selectView.rightButton.layout((int) (selectView.viewWidth / 2.0f - selectView.buttonWidth / 2.0f), (int) (selectView.viewHeight / 2.0f - selectView.buttonHeight / 2.0f),
				(int) (selectView.viewWidth / 2.0f + selectView.buttonWidth / 2.0f), (int) (selectView.viewHeight / 2.0f + selectView.buttonHeight / 2.0f));
		// Clearing the finished animation leaves only the new centred bounds to position the
		// button.
		selectView.rightButton.clearAnimation();
	}
	
}
