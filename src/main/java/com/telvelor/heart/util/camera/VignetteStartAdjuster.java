package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** Where the vignette starts follows the bar from 0 to 1. */
class VignetteStartAdjuster extends BaseAdjuster<GPUImageVignetteFilter> {

	VignetteStartAdjuster(FilterAdjuster controller) {
		super(controller);
	}

	@Override
	public void apply(int value) {
		// 60 percent starts the vignette at 0.6.
		getFilter().setVignetteStart(scale(value, 0.0f, 1.0f));
	}

}
