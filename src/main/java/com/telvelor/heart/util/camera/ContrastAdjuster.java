package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

class ContrastAdjuster extends BaseAdjuster<GPUImageContrastFilter> {

	final FilterAdjuster controller;

	ContrastAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		// scale receives bounds 0 and 2 before the result reaches setContrast.
		getFilter().setContrast(scale(value, 0.0f, 2.0f));
	}

}
