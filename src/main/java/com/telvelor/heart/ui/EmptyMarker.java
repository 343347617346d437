package com.telvelor.heart.ui;

/**
 * Has no state or behavior.
 * Declares no members.
 */
class EmptyMarker {
	@SuppressWarnings("unused")
	EmptyMarker() {
	}
}
