/*
 * A single-method callback that passes one int position to the class that implements it.
 */
package com.telvelor.heart.ui;

public interface IntIndexCallback {
	public void onIndexChanged(int position);
}
