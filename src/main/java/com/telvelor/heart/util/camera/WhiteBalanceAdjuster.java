package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.at;

class WhiteBalanceAdjuster extends BaseAdjuster<at> {

	final FilterAdjuster controller;

	WhiteBalanceAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Bounds 0 and 3 are passed to scale before reaching setter a.
		getFilter().a(scale(value, 0.0f, 3.0f));
	}

}
