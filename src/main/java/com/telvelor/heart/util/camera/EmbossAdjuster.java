package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;

/**
 * 25 percent gives an intensity of 1, and 100 percent gives 4.
 */
class EmbossAdjuster extends BaseAdjuster<GPUImageEmbossFilter> {

	final FilterAdjuster controller;

	EmbossAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Only setIntensity is driven by the value, and scale receives bounds 0 and 4.
		getFilter().setIntensity(scale(value, 0.0f, 4.0f));
	}

}
