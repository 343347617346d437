package com.telvelor.heart.ui;

/**
 * Callbacks fired when a refresh begins and when it completes.
 */
public interface CircleRefreshCallback {
	public void onRefresh();
	public void onRefreshComplete();
}
