/*
 * Reads the file's dimensions first, then decodes it at a power-of-two sample size no smaller than
 * the target. Rounding is drawn onto a new bitmap only when the config asks for it.
 */
package org.belveto.framework.controller.net.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import org.belveto.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;

/**
 * 把本地图片文件缩小解码后显示到 ImageView 上，可带圆角
 */
public class FinalBitmap {
	private final Context context;

	private FinalBitmap(Context context) {
		// The application context is kept, so this instance holds no Activity.
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** 默认配置：按屏幕大小解码，无圆角 */
	public BitmapDisplayConfig loadDefautConfig() {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapWidth(context.getResources().getDisplayMetrics().widthPixels);
		config.setBitmapHeight(context.getResources().getDisplayMetrics().heightPixels);
		return config;
	}

	/** 文件不存在或无法解码时 ImageView 不变 */
	public void display(ImageView view, String path, BitmapDisplayConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while both halved sides still reach the target. For a 4000x3000
		// file and a 1000x750 target, 2 gives 2000x1500 and 4 gives 1000x750; 8 would give 500, so
		// 4 is used.
		while (options.outWidth / (options.inSampleSize * 2) >= config.getBitmapWidth()
				&& options.outHeight / (options.inSampleSize * 2) >= config.getBitmapHeight()) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return;
		if (config.getCornerPx() > 0) {
			// The new ARGB_8888 bitmap starts transparent, so the corners outside the rounded
			// rectangle stay clear.
			Bitmap round = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(round).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					config.getCornerPx(), config.getCornerPx(), paint);
			bitmap = round;
		}
		// Decoding and setImageBitmap both run on the calling thread, which must be the view's
		// thread.
		view.setImageBitmap(bitmap);
	}
}
