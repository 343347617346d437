/*
 * Drives both the crosshatch spacing and the line width from the same integer setting, so they
 * grow together: bounds 0 to 0.06 for spacing, 0 to 0.006 for width.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;

class CrosshatchAdjuster extends BaseAdjuster<GPUImageCrosshatchFilter> {

	final FilterAdjuster controller;

	CrosshatchAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		getFilter().setCrossHatchSpacing(scale(value, 0.0f, 0.06f));
		getFilter().setLineWidth(scale(value, 0.0f, 0.006f));
	}

}
