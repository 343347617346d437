package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.ba;

class TintAdjuster extends BaseAdjuster<ba> {

	final FilterAdjuster controller;

	TintAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Both setters get the same value and the same symmetric bounds, -0.3 to 0.3.
		getFilter().a(scale(value, -0.3f, 0.3f));
		getFilter().b(scale(value, -0.3f, 0.3f));
	}

}
