/*
 * A single-method callback that passes one int value to the class that implements it.
 */
package com.telvelor.heart.ui;

public interface IntValueCallback {
	public void onValueChanged(int value);
}
