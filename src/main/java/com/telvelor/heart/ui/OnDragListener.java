package com.telvelor.heart.ui;

/**
 * Callbacks for the start, movement and release of a drag.
 */
public interface OnDragListener {
	
	void onDragStart();
	
	void onDragMove(float x, float y);
	
	void onDragRelease(float x, float y);
	
}
