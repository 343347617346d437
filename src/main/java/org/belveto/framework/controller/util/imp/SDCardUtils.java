/*
 * Reports whether external storage is mounted for reading and writing; a read-only mount counts as
 * unavailable.
 */
package org.belveto.framework.controller.util.imp;

import android.os.Environment;

/**
 * 存储卡工具
 */
public class SDCardUtils {
	public static boolean sdIsAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
