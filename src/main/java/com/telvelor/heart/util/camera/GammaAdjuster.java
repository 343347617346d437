package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;

/**
 * 0 percent gives a gamma of 0, 50 gives 1.5, and 100 gives 3.
 */
class GammaAdjuster extends BaseAdjuster<GPUImageGammaFilter> {

	final FilterAdjuster controller;

	GammaAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Bounds 0 and 3 are passed to scale before reaching setGamma.
		getFilter().setGamma(scale(value, 0.0f, 3.0f));
	}

}
