package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.ag;

class ContrastAdjuster extends BaseAdjuster<ag> {

	final FilterAdjuster controller;

	ContrastAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Only setter b is driven by the value, and scale receives bounds 0 and 4.
		getFilter().b(scale(value, 0.0f, 4.0f));
	}

}
