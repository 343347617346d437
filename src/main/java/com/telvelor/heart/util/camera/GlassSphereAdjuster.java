/*
 * Changes only the glass-sphere filter's radius from one integer setting through the inherited
 * scale; the filter's other settings stay as they are.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;

class GlassSphereAdjuster extends BaseAdjuster<GPUImageGlassSphereFilter> {

	final FilterAdjuster controller;

	GlassSphereAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// Only setRadius receives the value, with bounds 0 and 1.
		getFilter().setRadius(scale(value, 0.0f, 1.0f));
	}

}
