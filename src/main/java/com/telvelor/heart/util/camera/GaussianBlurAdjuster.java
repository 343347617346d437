package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * The blur size is the percentage over 100. For example, 40 gives 0.4.
 */
class GaussianBlurAdjuster extends BaseAdjuster<GPUImageGaussianBlurFilter> {

	final FilterAdjuster controller;

	GaussianBlurAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Bounds 0 and 1 are used, and only setBlurSize follows the value.
		getFilter().setBlurSize(scale(value, 0.0f, 1.0f));
	}

}
