/*
 * Holds the int edges of a rectangle tied to a SportTypeLayout. Left and right have setters. Top
 * and bottom are set only by the constructor or through the package-private fields.
 */
package com.telvelor.heart.ui;

class SportTypeBounds {
	final SportTypeLayout layout;
	int top, left, right, bottom;

	/**
	 * Arguments come in the order left, top, right, bottom.
	 */
	public SportTypeBounds(SportTypeLayout layout, int left, int top, int right, int bottom) {
		this.layout = layout;
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
	}

	public int getTop() {
		return top;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	@Override
	public String toString() {
		return "L: " + getLeft() + " T: " + getTop() + "R: " + getRight() + " B: " + getBottom();
	}

}
