package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.ae;

class OpacityAdjuster extends BaseAdjuster<ae> {

	final FilterAdjuster controller;

	OpacityAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// scale receives bounds 0 and 1 for this filter's only setter.
		getFilter().a(scale(value, 0.0f, 1.0f));
	}

}
