/*
 * A single-method callback with no arguments that reports completion to the class that implements
 * it.
 */
package com.telvelor.heart.ui;

public interface SimpleCallback {
	public void onDone();
}
