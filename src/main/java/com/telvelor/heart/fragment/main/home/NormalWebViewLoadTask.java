package com.telvelor.heart.fragment.main.home;

import com.telvelor.heart.ui.BraceletWebView;

/**
 * Holds the arguments of one setChartData call so the call can be posted as a Runnable.
 */
class NormalWebViewLoadTask implements Runnable {
	final HomeTopNormalFragment fragment;
	final BraceletWebView.WebViewDataType dataType;
	final String key;
	final String[] values;
	final String date;
	final String dateValue;
	final String extra;

	NormalWebViewLoadTask(HomeTopNormalFragment fragment,
			BraceletWebView.WebViewDataType dataType,
			String key,
			String[] values,
			String date,
			String dateValue,
			String extra) {
		this.fragment=fragment;
		this.dataType=dataType;
		this.key=key;
		this.values=values;
		this.date=date;
		this.dateValue=dateValue;
		this.extra=extra;
	}

	@Override
	public void run() {
		fragment.webView.setChartData(dataType, key, values, date, dateValue, extra);
	}
}
