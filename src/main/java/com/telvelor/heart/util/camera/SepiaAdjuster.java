package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/** The sepia intensity follows the bar from 0 to 2. */
class SepiaAdjuster extends BaseAdjuster<GPUImageSepiaFilter> {

	SepiaAdjuster(FilterAdjuster controller) {
		super(controller);
	}

	@Override
	public void apply(int value) {
		// 50 percent gives an intensity of 1, and 100 percent gives 2.
		getFilter().setIntensity(scale(value, 0.0f, 2.0f));
	}

}
