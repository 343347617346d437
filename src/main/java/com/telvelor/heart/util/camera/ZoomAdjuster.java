package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.j;

class ZoomAdjuster extends BaseAdjuster<j> {

	final FilterAdjuster controller;

	ZoomAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// scale receives bounds 0 and 5 for the only setter, a.
		getFilter().a(scale(value, 0.0f, 5.0f));
	}

}
