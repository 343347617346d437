package com.telvelor.heart.ui;

/**
 * Has no state or behavior.
 */
class EmptyMarker {
	@SuppressWarnings("unused")
	EmptyMarker() {
	}
}
