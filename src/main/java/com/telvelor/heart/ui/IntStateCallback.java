/*
 * A single-method callback that passes one int state to the class that implements it.
 */
package com.telvelor.heart.ui;

public interface IntStateCallback {
	public void onStateChanged(int state);
}
