/*
 * Thin wrappers over android.util.Log: debug lines appear only while LogConfig.Debug is on, and
 * errors are logged under the tag Framework.
 */
package org.belveto.framework.controller.util.imp.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logs {
	public static void logPint(String tag, Object msg) {
		if (LogConfig.Debug)
			Log.d(tag, String.valueOf(msg));
	}

	public static void logE(Exception e) {
		// String.valueOf turns a null message into the text "null".
		Log.e("Framework", String.valueOf(e.getMessage()), e);
	}
}
