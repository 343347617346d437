/*
 * Runnable that passes chart data captured at construction to the fragment's webView in one
 * setChartData call. Unlike the fragment's refresh tasks, it makes no visibility check.
 */
package com.telvelor.heart.fragment.main.home;

import com.telvelor.heart.ui.BraceletWebView;

class NormalWebViewLoadTask implements Runnable {
	final HomeTopNormalFragment fragment;
	final BraceletWebView.WebViewDataType dataType;
	final String xLabels;
	final String[] values;
	final String name;
	final String unit;
	final String suffix;

	NormalWebViewLoadTask(HomeTopNormalFragment fragment,
			BraceletWebView.WebViewDataType dataType,
			String xLabels,
			String[] values,
			String name,
			String unit,
			String suffix) {
		this.fragment=fragment;
		this.dataType=dataType;
		this.xLabels=xLabels;
		// Only the array reference is kept, so changes the caller makes before run are what the
		// chart receives.
		this.values=values;
		this.name=name;
		this.unit=unit;
		this.suffix=suffix;
	}

	@Override
	public void run() {
		fragment.webView.setChartData(dataType, xLabels, values, name, unit, suffix);
	}
}
