/*
 * A single-method callback that passes one selected int position to the class that implements it.
 */
package com.telvelor.heart.ui;

public interface IntSelectCallback {
	public void onItemSelected(int position);
}
