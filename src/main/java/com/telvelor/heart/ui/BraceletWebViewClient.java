/*
 * Web view client that, each time a page finishes loading, pushes the title, labels, values,
 * bounds and mode stored on its BraceletWebView back into it through loadPageData. Page starts and
 * URL loading keep the default WebViewClient behaviour.
 */
package com.telvelor.heart.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BraceletWebViewClient extends WebViewClient {
	
	final BraceletWebView braceletView;
	
	public BraceletWebViewClient(BraceletWebView braceletView) {
		super();
		
		this.braceletView = braceletView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		// Reads the fields at finish time, so they must already hold the data to show, and each
		// reload redraws with their current values.
		braceletView.loadPageData(braceletView.pageTitle, braceletView.pageLabels, braceletView.pageValues,
				braceletView.pageMaxValue, braceletView.pageMinValue, braceletView.pageMode);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
	
}
