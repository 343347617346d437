/*
 * Holds an array of point coordinates and a radius next to its MetaballView.
 */
package com.telvelor.heart.ui;

class MetaballState {
	final MetaballView view;
	float[] points;
	float radius;

	MetaballState(MetaballView view) {
		this.view = view;
	}
}
