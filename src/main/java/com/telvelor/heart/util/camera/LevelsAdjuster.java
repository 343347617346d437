/*
 * Moves only the middle argument of the levels filter's setMin with one integer setting; the first
 * and last arguments stay fixed at 0 and 1.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;

class LevelsAdjuster extends BaseAdjuster<GPUImageLevelsFilter> {

	final FilterAdjuster controller;

	LevelsAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		getFilter().setMin(0.0f, scale(value, 0.0f, 1.0f), 1.0f);
	}

}
