/*
 * A single-method callback that passes one float value to the class that implements it.
 */
package com.telvelor.heart.ui;

public interface FloatValueCallback {
	public void onFloatChanged(float value);
}
