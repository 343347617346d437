/*
 * Turns a millisecond timestamp held as a string into local date-time text.
 */
package org.belveto.framework.controller.util.imp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {
	/** 毫秒数（字符串）格式化为 yyyy-MM-dd HH:mm:ss */
	public static String getFormatTime(String millis) {
		// Throws NumberFormatException on non-numeric text, and formats in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
	}
}
