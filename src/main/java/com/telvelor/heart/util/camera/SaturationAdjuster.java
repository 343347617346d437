package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.y;

class SaturationAdjuster extends BaseAdjuster<y> {

	final FilterAdjuster controller;

	SaturationAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// scale receives bounds 0 and 2 before the result reaches setter a.
		getFilter().a(scale(value, 0.0f, 2.0f));
	}

}
