/*
 * A package-private class with no fields and only an empty constructor.
 */
package com.telvelor.heart.ui;

class EmptyHolder {
	@SuppressWarnings("unused")
	EmptyHolder() {
	}
}
