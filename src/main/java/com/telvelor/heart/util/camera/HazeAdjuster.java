/*
 * Feeds one integer setting to both the haze distance and the slope, each through the inherited
 * scale with bounds -0.3 and 0.3, so both move together.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;

class HazeAdjuster extends BaseAdjuster<GPUImageHazeFilter> {

	final FilterAdjuster controller;

	HazeAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		getFilter().setDistance(scale(value, -0.3f, 0.3f));
		getFilter().setSlope(scale(value, -0.3f, 0.3f));
	}

}
