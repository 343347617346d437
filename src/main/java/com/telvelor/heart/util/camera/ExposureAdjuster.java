/*
 * Turns one integer setting into the exposure filter's value through the inherited scale, with
 * bounds -10 and 10 on either side of zero.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;

class ExposureAdjuster extends BaseAdjuster<GPUImageExposureFilter> {

	final FilterAdjuster controller;

	ExposureAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		getFilter().setExposure(scale(value, -10.0f, 10.0f));
	}

}
