package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.bb;

class LevelsAdjuster extends BaseAdjuster<bb> {

	final FilterAdjuster controller;

	LevelsAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// b is set before a, and each gets the same value with bounds 0 and 1.
		getFilter().b(scale(value, 0.0f, 1.0f));
		getFilter().a(scale(value, 0.0f, 1.0f));
	}

}
