/*
 * Single-method callback whose implementations start an animation when invoked.
 */
package com.telvelor.heart.ui;

interface AnimationStarter {
	void startAnimation();
}
