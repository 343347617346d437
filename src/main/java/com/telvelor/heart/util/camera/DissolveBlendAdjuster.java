/*
 * Sets the dissolve blend's mix from one integer setting, passed through the inherited scale with
 * bounds 0 and 1.
 */
package com.telvelor.heart.util.camera;

import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;

class DissolveBlendAdjuster extends BaseAdjuster<GPUImageDissolveBlendFilter> {

	final FilterAdjuster controller;

	DissolveBlendAdjuster(FilterAdjuster controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	public void apply(int value) {
		getFilter().setMix(scale(value, 0.0f, 1.0f));
	}

}
