/*
 * Drives the colour-balance filter's midtones from one integer setting, each channel passed
 * through the inherited scale with bounds 0 and 1.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;

class ColorBalanceAdjuster extends BaseAdjuster<GPUImageColorBalanceFilter> {

	final FilterAdjuster controller;

	ColorBalanceAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// The three channels get value, value / 2 and value / 3 in integer division, so a setting
		// of 60 gives 60, 30 and 20 before scaling.
		getFilter().setMidtones(new float[] {
			scale(value, 0.0f, 1.0f), scale(value / 2, 0.0f, 1.0f),
			scale(value / 3, 0.0f, 1.0f)
		});
	}

}
