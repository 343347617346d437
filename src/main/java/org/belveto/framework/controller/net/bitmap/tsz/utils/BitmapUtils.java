package org.belveto.framework.controller.net.bitmap.tsz.utils;

import android.content.Context;

import java.io.File;

import org.belveto.framework.controller.util.imp.SDCardUtils;

/**
 * 缓存目录工具
 */
public class BitmapUtils {
	/** The named cache folder, on external storage when it is mounted, created if missing. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// getExternalCacheDir can return null even while storage reports mounted, so the internal
		// cache dir is the fallback.
		File cache = SDCardUtils.sdIsAvailable() && context.getExternalCacheDir() != null
				? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(cache, uniqueName);
		dir.mkdirs();
		return dir;
	}
}
