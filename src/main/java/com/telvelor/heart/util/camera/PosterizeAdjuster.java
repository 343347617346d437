package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;

/** The number of colour levels follows the bar from 1 to 50. */
class PosterizeAdjuster extends BaseAdjuster<GPUImagePosterizeFilter> {

	PosterizeAdjuster(FilterAdjuster controller) {
		super(controller);
	}

	@Override
	public void apply(int value) {
		// The value is truncated to an int. 50 percent gives 25.5, which is set as 25.
		getFilter().setColorLevels((int) scale(value, 1.0f, 50.0f));
	}

}
