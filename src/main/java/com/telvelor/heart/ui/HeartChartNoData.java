/*
 * Placeholder chart that draws the three time labels, a baseline and the heart_tip_nodata string
 * centred 24 dip above that baseline. onMeasure recomputes the layout through updateSizes, which
 * uses the same tenth-of-size padding as HeartChart, and onDraw positions everything from originX,
 * baselineY and width.
 */
package com.telvelor.heart.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.util.BatteryLevelUtil;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartChartNoData extends View {
	Paint fillPaint;
	Paint linePaint;
	Paint barPaint;
	Paint labelPaint;
	Paint noDataPaint;
	/**
	 * Pixel defaults for the left edge, baseline and plot size, replaced on each measure pass.
	 */
	private int originX = BatteryLevelUtil.dip2px(getContext(), 33); // dip
	private int baselineY = BatteryLevelUtil.dip2px(getContext(), 183); // dip
	private float xScale = 0.5f;
	private float yScale = 1.82f;

	private int width = BatteryLevelUtil.dip2px(getContext(), 293);
	private int height = BatteryLevelUtil.dip2px(getContext(), 133);
	private int chartTop = BatteryLevelUtil.dip2px(getContext(), 73);

	private List<Integer> data = new ArrayList<Integer>();

	private List<Integer> samples = new ArrayList<Integer>();

	private int cursor = 0;
	private int downed = 0;

	private String[] yLabels = new String[] { "0", "100", "200" };
	private String[] xLabels = new String[] { "00:00", "12:00", "23:59" };

	public HeartChartNoData(Context context) {
		this(context, null);
	}

	public HeartChartNoData(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint = new Paint();

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);

		labelPaint = new Paint();
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(StringUtils.sp2px(context, 10));

		noDataPaint = new Paint();
		noDataPaint.setStyle(Paint.Style.STROKE);
		noDataPaint.setAntiAlias(true);
		noDataPaint.setColor(Color.argb(255, 106, 126, 137));
		noDataPaint.setTextAlign(Paint.Align.CENTER);
		noDataPaint.setTextSize(StringUtils.sp2px(context, 16));
	}

	/**
	 * Converts the measured size to dip, keeps a tenth of each dimension as padding on every side
	 * and converts back; a 300x150 dip view gives originX 30, baselineY 135 and width 240 dip.
	 */
	private void updateSizes() {
		int dipWidth = BatteryLevelUtil.px2dip(getContext(), getMeasuredWidth());
		int dipHeight = BatteryLevelUtil.px2dip(getContext(), getMeasuredHeight());
		int paddingHorizontal = dipWidth / 10;
		int paddingVertical = dipHeight / 10;
		originX = BatteryLevelUtil.dip2px(getContext(), paddingHorizontal); // dip
		baselineY = BatteryLevelUtil.dip2px(getContext(), dipHeight
				- paddingVertical); // dip

		width = BatteryLevelUtil.dip2px(getContext(), dipWidth
				- paddingHorizontal * 2);
		height = BatteryLevelUtil.dip2px(getContext(), dipHeight
				- paddingVertical * 2);
		chartTop = BatteryLevelUtil.dip2px(getContext(), dipHeight / 2
				- paddingVertical);
		xScale = width / 1440f;
		yScale = height / 160f;

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// draw x labels
		for (int i = 0; i < 3; i++) {
			// Labels at the left edge, the centre and the right edge of the plot, 12 dip below the
			// baseline.
			canvas.drawText(xLabels[i], originX + (width / 2 * i), baselineY
					+ BatteryLevelUtil.dip2px(getContext(), 12), labelPaint);
		}
		// The message is resolved through the context's string resources and centred horizontally
		// over the plot.
		canvas.drawText(getContext().getString(R.string.heart_tip_nodata),
				originX + width / 2, baselineY
						- BatteryLevelUtil.dip2px(getContext(), 24), noDataPaint);

		// The baseline spans the full plot width.
		canvas.drawLine(originX, baselineY, originX + width, baselineY,
				linePaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateSizes();
	}

	Handler handler = new HeartChartNoDataHandler(this);
}
