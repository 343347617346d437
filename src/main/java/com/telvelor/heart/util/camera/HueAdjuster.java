/*
 * Sets the hue filter's hue from one integer setting through the inherited scale.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

class HueAdjuster extends BaseAdjuster<GPUImageHueFilter> {

	final FilterAdjuster controller;

	HueAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Bounds 0 and 360 are passed to scale for setHue.
		getFilter().setHue(scale(value, 0.0f, 360.0f));
	}

}
