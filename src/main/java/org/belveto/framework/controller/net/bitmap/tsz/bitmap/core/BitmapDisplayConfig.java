/*
 * A plain holder read by FinalBitmap.display. Every field starts at 0, so only loadDefautConfig or
 * the setters give it a target size.
 */
package org.belveto.framework.controller.net.bitmap.tsz.bitmap.core;

/**
 * 图片显示配置：解码的宽高（像素）和圆角半径
 */
public class BitmapDisplayConfig {
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Radius in pixels. FinalBitmap rounds the corners only when it is above 0.
	 */
	private int cornerPx;

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public int getCornerPx() {
		return cornerPx;
	}

	public void setCornerPx(int cornerPx) {
		this.cornerPx = cornerPx;
	}
}
