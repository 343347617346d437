/*
 * Sets the line size of a 3x3 texture-sampling GPU filter from one integer setting; the controller
 * is kept in a field as well as passed to the base class.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;

class TextureSamplingAdjuster extends BaseAdjuster<GPUImage3x3TextureSamplingFilter> {

	final FilterAdjuster controller;

	TextureSamplingAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// scale receives bounds 0 and 5 for the only setter, setLineSize.
		getFilter().setLineSize(scale(value, 0.0f, 5.0f));
	}

}
