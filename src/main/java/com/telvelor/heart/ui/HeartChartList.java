/*
 * Compact, label-free variant of the heart-rate trace. setData stores the caller's list, keeps
 * every fifth value in samples and sends message 0x1234 to a HeartChartListHandler. onDraw plots
 * samples with a fixed vertical scale measured up from marginBottom, while onMeasure sets the
 * width and height used for the horizontal scale and the gradient.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.telvelor.heart.util.BatteryLevelUtil;

import java.util.ArrayList;
import java.util.List;

public class HeartChartList extends View {

	Paint fillPaint;
	Paint linePaint;
	Paint barPaint;
	Paint textPaint;
	/**
	 * Fixed 42 dip baseline; values above 40 rise from it at yScale pixels per unit, so 140 sits
	 * 30 px above it.
	 */
	private int marginLeft = BatteryLevelUtil.dip2px(getContext(), 33); // dip
	private int marginBottom = BatteryLevelUtil.dip2px(getContext(), 42); // dip
	private float xScale = 0.5f;
	private float yScale = 0.3f;

	/**
	 * Measured size minus 33 dip on each side horizontally and minus 3 dip vertically, set in
	 * onMeasure.
	 */
	private int width = 0;
	private int height = 0;

	private List<Integer> data = new ArrayList<Integer>();

	private List<Integer> samples = new ArrayList<Integer>();

	public HeartChartList(Context context) {
		this(context, null);
	}

	public HeartChartList(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint = new Paint();

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Gradient runs from the baseline up by the measured height, blue in the lower part
		// turning red near 95% of it.
		Shader shader = new LinearGradient(0, marginBottom, 0, marginBottom
				- height, new int[] { Color.argb(255, 1, 195, 255),
				Color.argb(255, 193, 254, 0), Color.argb(255, 255, 224, 1),
				Color.argb(255, 255, 127, 0), Color.argb(255, 255, 17, 0) },
				new float[] { 0.3f, 0.4f, 0.5f, 0.6f, 0.95f },
				Shader.TileMode.CLAMP);
		fillPaint.setShader(shader);
		if (data != null && data.size() > 1) {
			// One sample index per five minutes of a 1440-minute day across width.
			xScale = width / 1440f * 5;
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
			fillPaint.setStrokeWidth(2.0f);
			int startMark = -1;

			for (int i = 0; i < samples.size(); i++) {
				// Only values strictly above 40 count; the first such index starts the trace, and
				// with none nothing is drawn.
				if (!(samples.get(i) != 0 && samples.get(i) > 40))
					continue;
				startMark = i;
				break;
			}
			if (startMark != -1) {
				for (int i = startMark + 1; i < samples.size(); i++) {
					if (samples.get(i) != 0 && samples.get(i) > 40) {
						// startMark then holds the previous valid index: a gap of up to 12 indices
						// draws a 2 px line to the new point, a larger gap draws only a 1 px dot
						// at the previous point.
						if (i - startMark <= 12) {
							fillPaint.setStrokeWidth(2.0f);
							canvas.drawLine(marginLeft + (startMark * xScale),
									marginBottom
											- ((samples.get(startMark) - 40) * yScale),
									marginLeft + (i * xScale), marginBottom
											- ((samples.get(i) - 40) * yScale),
									fillPaint);
						} else {
							fillPaint.setStrokeWidth(1.0f);
							canvas.drawCircle(marginLeft + (startMark * xScale),
									marginBottom
											- ((samples.get(startMark) - 40) * yScale),
									1.0f, fillPaint);
						}
						startMark = i;
					}
				}
			}

		}
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
		fillPaint.setStrokeWidth(0.0f);
		canvas.drawRect(marginLeft,
				marginBottom - height * 2 / 3,
				marginLeft + width * 2 / 3, marginBottom,
				fillPaint);
		fillPaint.setXfermode(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth()
				- BatteryLevelUtil.dip2px(getContext(), 33) * 2;
		height = getMeasuredHeight()
				- BatteryLevelUtil.dip2px(getContext(), 3);
	}

	public void setData(List<Integer> datas) {
		// The list is kept as the same object the caller passed; samples is rebuilt from it on
		// each call.
		data = datas;
		samples.clear();
		if (data != null) {
			// keep every fifth sample
			for (int i = 0; i < data.size(); i = i + 5) {
				samples.add(data.get(i));
				if (i % 5 == 0) {

				}
			}
			handler.sendEmptyMessage(0x1234);
		}
		// With non-null data the message is sent twice; with null data samples stays empty and it
		// is sent once.
		handler.sendEmptyMessage(0x1234);
	}

	Handler handler = new HeartChartListHandler(this);
}
