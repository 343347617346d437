package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.au;

class VignetteAdjuster extends BaseAdjuster<au> {

	final FilterAdjuster controller;

	VignetteAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Bounds 0 and 1 are used, and only setter a follows the value.
		getFilter().a(scale(value, 0.0f, 1.0f));
	}

}
