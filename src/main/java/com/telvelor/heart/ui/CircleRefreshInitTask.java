/*
 * Deferred runnable that records the layout's first child as its content view, then sets up the
 * child views.
 */
package com.telvelor.heart.ui;

class CircleRefreshInitTask implements Runnable {
	
	final CircleRefreshLayout layout;
	
	CircleRefreshInitTask(CircleRefreshLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		layout.contentView = layout.getChildAt(0);
		
		// Runs after contentView is assigned so that setup can use it.
		layout.setupChildView();
	}
	
}
