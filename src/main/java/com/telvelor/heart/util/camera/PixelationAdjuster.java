package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/** The pixel size follows the bar from 1 to 100. */
class PixelationAdjuster extends BaseAdjuster<GPUImagePixelationFilter> {

	PixelationAdjuster(FilterAdjuster controller) {
		super(controller);
	}

	@Override
	public void apply(int value) {
		// The range starts at 1, not 0. 0 percent gives 1, and 50 percent gives 50.5.
		getFilter().setPixel(scale(value, 1.0f, 100.0f));
	}

}
