/*
 * Listener for the animation that brings the left button back to the centre. At the start it
 * places the left button one shift distance left of centre and hides it. At the end it shows the
 * main button, recentres the left button, clears its animation and reports index 1 to any
 * selection listener.
 */
package com.telvelor.heart.ui;

import android.view.View;
import android.view.animation.Animation;

class ReturnFromRightAnimationListener implements Animation.AnimationListener {
	
	final ButtonSelectView selectView;
	
	ReturnFromRightAnimationListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		// The left edge is viewWidth/2 − buttonWidth/2 − shiftDistance; with 400, 100 and 120 that
		// is 150 − 120 = 30.
		selectView.leftButton.layout((int) (selectView.viewWidth / 2.0f - selectView.buttonWidth / 2.0f) - selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f - selectView.buttonHeight / 2.0f),
				(int) (selectView.viewWidth / 2.0f + selectView.buttonWidth / 2.0f) - selectView.shiftDistance, (int) (selectView.viewHeight / 2.0f + selectView.buttonHeight / 2.0f));
		selectView.leftButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		selectView.mainButton.setVisibility(View.VISIBLE);
		selectView.leftButton.layout((int) (selectView.viewWidth / 2.0f - selectView.buttonWidth / 2.0f), (int) (selectView.viewHeight / 2.0f - selectView.buttonHeight / 2.0f),
				(int) (selectView.viewWidth / 2.0f + selectView.buttonWidth / 2.0f), (int) (selectView.viewHeight / 2.0f + selectView.buttonHeight / 2.0f));
		selectView.leftButton.clearAnimation();
		
		// The listener is notified only after the button has been recentred, so it sees the
		// settled layout.
		if (selectView.selectListener != null) {
			selectView.selectListener.onButtonSelected(1);
		}
	}
	
}
