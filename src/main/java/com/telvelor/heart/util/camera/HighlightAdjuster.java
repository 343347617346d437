package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.aw;

class HighlightAdjuster extends BaseAdjuster<aw> {

	final FilterAdjuster controller;

	HighlightAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Only setter b receives the value, with bounds 0 and 1.
		getFilter().b(scale(value, 0.0f, 1.0f));
	}

}
