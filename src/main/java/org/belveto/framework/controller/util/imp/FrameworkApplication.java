/*
 * Application subclass that stores itself in a static field during onCreate, so
 * getFrameworkInstance returns null until onCreate has run.
 */
package org.belveto.framework.controller.util.imp;

import android.app.Application;

/**
 * 框架的 Application，保存自身实例
 */
public class FrameworkApplication extends Application {
	private static FrameworkApplication instance;

	public static FrameworkApplication getFrameworkInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
