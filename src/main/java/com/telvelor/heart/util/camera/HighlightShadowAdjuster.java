package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

/**
 * Shadows and highlights move together. For example, 20 percent sets both to 0.2.
 */
class HighlightShadowAdjuster extends BaseAdjuster<GPUImageHighlightShadowFilter> {

	final FilterAdjuster controller;

	HighlightShadowAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// setShadows is called before setHighlights, and each gets the same value with bounds 0 and 1.
		getFilter().setShadows(scale(value, 0.0f, 1.0f));
		getFilter().setHighlights(scale(value, 0.0f, 1.0f));
	}

}
