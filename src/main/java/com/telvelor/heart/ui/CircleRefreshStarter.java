/*
 * Adapts the layout's release animator to AnimationStarter, starting it when asked.
 */
package com.telvelor.heart.ui;

class CircleRefreshStarter implements AnimationStarter {
	
	final CircleRefreshLayout layout;
	
	CircleRefreshStarter(CircleRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void startAnimation() {
		layout.releaseAnimator.start();
	}
	
}
