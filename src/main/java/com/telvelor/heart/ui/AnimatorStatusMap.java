/*
 * Builds a lookup table from AnimationView.AnimatorStatus ordinals to case numbers 1 through 9, so
 * a switch can dispatch on an int rather than the enum itself. The table is filled once, in the
 * static initializer; any ordinal not assigned there keeps the default value 0.
 */
package com.telvelor.heart.ui;

// Maps each AnimatorStatus to its case index for switch statements
class AnimatorStatusMap {
	
	/**
	 * Sized by the enum's value count, so every ordinal is a valid index; for example, DONE's slot
	 * holds 8.
	 */
	static final int[] statusSwitchMap = new int[AnimationView.AnimatorStatus.values().length];
	
	static {
		// Each assignment has its own try, so a NoSuchFieldError for one constant still leaves the
		// others filled.
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.PULL_DOWN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.DRAG_DOWN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.REL_DRAG.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.SPRING_UP.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.POP_BALL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.OUTER_CIR.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.REFRESHING.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.DONE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			statusSwitchMap[AnimationView.AnimatorStatus.STOP.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
	}
	
}
