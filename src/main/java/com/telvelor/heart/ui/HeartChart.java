/*
 * Draws a one-day heart-rate chart: three grid lines labelled 40, 120 and 200, dashed reference
 * lines at 80 and 160, time labels along the bottom, a gradient-coloured trace of the samples
 * list, and a tooltip for a sample picked by touch. onMeasure calls updateSizes, which recomputes
 * the plot rectangle and scales from the measured size. onDraw and onTouchEvent both read those
 * fields, so geometry is current only after a measure pass. setData copies the incoming values
 * into data and starts a new thread running HeartChartDataRunnable with this view. The tooltip
 * paints start fully transparent and become opaque once a touch selects a sample.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvelor.heart.R;
import com.telvelor.heart.util.BatteryLevelUtil;
import com.telvelor.heart.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HeartChart extends View {
	Lock lock = new ReentrantLock();

	Paint fillPaint;
	Paint linePaint;
	Paint dashPaint;
	Paint barPaint;
	Paint labelPaint;
	Paint tipTextPaint;
	Paint tipValuePaint;
	Paint pointPaint;
	Paint tipBoxPaint;

	/**
	 * Pixel defaults used until the first onMeasure; chartLeft and chartBottom are the left edge
	 * and baseline that every drawing position is offset from.
	 */
	private int chartLeft = BatteryLevelUtil.dip2px(getContext(), 33); // dip
	private int chartBottom = BatteryLevelUtil.dip2px(getContext(), 183); // dip
	/**
	 * xScale starts as pixels per minute, but onDraw overwrites it with pixels per five-minute
	 * sample index, and onTouchEvent hit-tests with that later value; yScale is pixels per value
	 * unit above 40.
	 */
	private float xScale = 0.5f;
	private float yScale = 1.82f;

	private int chartWidth = BatteryLevelUtil.dip2px(getContext(), 293);
	private int chartHeight = BatteryLevelUtil.dip2px(getContext(), 133);
	/**
	 * updateSizes sets this to half the plot height, so the three grid lines fall at the bottom,
	 * middle and top of the plot.
	 */
	private int gridSpacing = BatteryLevelUtil.dip2px(getContext(), 73);
	private Bitmap dotBitmap;
	private Bitmap tipBoxDownBitmap;
	private Bitmap tipBoxUpBitmap;

	/**
	 * onDraw only checks the size of this list, and touches are handled only when it holds exactly
	 * 1440 entries.
	 */
	List<Integer> data = new ArrayList<Integer>();

	/**
	 * Index i is plotted at chartLeft + i * xScale; entries of 0 or below 40 are treated as gaps
	 * in the trace.
	 */
	List<Integer> samples = new ArrayList<Integer>();

	private int cursor = 0;

	/**
	 * The tooltip is not drawn while selectedX equals chartLeft.
	 */
	private int selectedX = BatteryLevelUtil.dip2px(getContext(), 33);
	private int selectedY = BatteryLevelUtil.dip2px(getContext(), 233);

	private String[] yLabels = new String[] { "40", "120", "200" };
	private String[] xLabels = new String[] { "00:00", "12:00", "23:59" };

	/**
	 * Minutes of the day, read at the same index as samples and formatted for the tooltip.
	 */
	List<Integer> times = new ArrayList<Integer>();

	String selectedTime = "00:00";
	String selectedValue = "0";

	/**
	 * Bumped by each setData call and kept in the range 0 to 99.
	 */
	int refreshCount = 0;

	public HeartChart(Context context) {
		this(context, null);
	}

	public HeartChart(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint = new Paint();

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);

		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setAntiAlias(true);
		dashPaint.setColor(Color.WHITE);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);

		labelPaint = new Paint();
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(StringUtils.sp2px(context, 10));

		tipTextPaint = new Paint();
		tipTextPaint.setStyle(Paint.Style.STROKE);
		tipTextPaint.setAntiAlias(true);
		tipTextPaint.setColor(Color.WHITE);
		// The tooltip text, dot and box paints all start at alpha 0, so nothing of the tooltip
		// shows until onTouchEvent raises them to 255.
		tipTextPaint.setAlpha(0);
		tipTextPaint.setTextAlign(Paint.Align.CENTER);
		tipTextPaint.setTextSize(StringUtils.sp2px(context, 8));

		tipValuePaint = new Paint();
		tipValuePaint.setStyle(Paint.Style.STROKE);
		tipValuePaint.setAntiAlias(true);
		tipValuePaint.setColor(Color.WHITE);
		tipValuePaint.setAlpha(0);
		tipValuePaint.setTextAlign(Paint.Align.CENTER);
		tipValuePaint.setTextSize(StringUtils.sp2px(context, 8));

		pointPaint = new Paint();
		pointPaint.setAlpha(0);

		tipBoxPaint = new Paint();
		tipBoxPaint.setAlpha(0);

		// If any of these three decodes returns null, onDraw skips the tooltip entirely.
		dotBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.diandian);
		tipBoxDownBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.text_box_down);
		tipBoxUpBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.text_box_up);

		times.clear();
	}

	// formats minutes of the day as HH:mm
	private String formatTime(int total) {
		// Zero-pads each part below 10, e.g. 605 splits into 10 and 5 and returns "10:05", while
		// 65 returns "01:05"; hours are not wrapped, so 1500 returns "25:00".
		int hour = total / 60;
		int minute = total % 60;
		if (minute < 10 && hour >= 10)
			return hour + ":0" + minute;
		else if (minute < 10 && hour < 10)
			return "0" + hour + ":0" + minute;
		else if (minute >= 10 && hour < 10)
			return "0" + hour + ":" + minute;
		else
			return hour + ":" + minute;
	}

	/**
	 * Works in dip: a tenth of the width and of the height is kept as padding on each side, then
	 * results are converted back to pixels. Example: a 360x200 dip view gives chartLeft 36,
	 * chartBottom 180, chartWidth 288, chartHeight 160 and gridSpacing 80 dip; xScale spreads 1440
	 * minutes across the width and yScale spreads 160 value units (40 to 200) up the height.
	 */
	private void updateSizes() {
		int dipWidth = BatteryLevelUtil.px2dip(getContext(), getMeasuredWidth());
		int dipHeight = BatteryLevelUtil.px2dip(getContext(), getMeasuredHeight());
		int paddingHorizontal = dipWidth / 10;
		int paddingVertical = dipHeight / 10;
		chartLeft = BatteryLevelUtil.dip2px(getContext(), paddingHorizontal); // dip
		chartBottom = BatteryLevelUtil.dip2px(getContext(), dipHeight
				- paddingVertical); // dip

		chartWidth = BatteryLevelUtil.dip2px(getContext(), dipWidth
				- paddingHorizontal * 2);
		chartHeight = BatteryLevelUtil.dip2px(getContext(), dipHeight
				- paddingVertical * 2);
		gridSpacing = BatteryLevelUtil.dip2px(getContext(), dipHeight / 2
				- paddingVertical);
		xScale = chartWidth / 1440f;
		yScale = chartHeight / 160f;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Saved here for the restore at the end of onDraw.
		canvas.save();
		// draw x and y labels and grid lines
		for (int i = 0; i < 3; i++) {
			// Grid line i sits i * gridSpacing above the baseline, with its y label 16 dip to the
			// left of the plot.
			canvas.drawLine(chartLeft, chartBottom - gridSpacing * i, chartLeft
					+ chartWidth, chartBottom - gridSpacing * i, linePaint);
			canvas.drawText(yLabels[i], chartLeft
					- BatteryLevelUtil.dip2px(getContext(), 16), chartBottom
					- gridSpacing * i, labelPaint);
		}

		// Two grid spacings cover 160 value units, so 40 * unitPixels lands at value 80 and 120 *
		// unitPixels at value 160, matching the labels drawn below.
		float unitPixels = (chartBottom - (chartBottom - gridSpacing * 2))
				/ 160f;
		Path path = new Path();
		// 8 px on, 8 px off; the line at 80 is drawn at alpha 50 and the one at 160 at alpha 160.
		DashPathEffect effects = new DashPathEffect(new float[] { 8, 8, 8, 8 },
				1);

		dashPaint.setPathEffect(effects);
		dashPaint.setStyle(Paint.Style.STROKE);

		dashPaint.setColor(Color.argb(50, 255, 255, 255));
		path.moveTo(chartLeft, chartBottom - (40 * unitPixels));
		path.lineTo(chartLeft + chartWidth, chartBottom - (40 * unitPixels));
		canvas.drawPath(path, dashPaint);

		path.reset();
		path.moveTo(chartLeft, chartBottom - (120 * unitPixels));
		path.lineTo(chartLeft + chartWidth, chartBottom
				- (120 * unitPixels));
		dashPaint.setColor(Color.argb(160, 255, 255, 255));
		canvas.drawPath(path, dashPaint);

		canvas.drawText("80", chartLeft
				- BatteryLevelUtil.dip2px(getContext(), 16), chartBottom
				- (unitPixels * 40), labelPaint);

		canvas.drawText("160", chartLeft
				- BatteryLevelUtil.dip2px(getContext(), 16), chartBottom
				- (unitPixels * 120), labelPaint);

		// Labels at the left edge, the midpoint and the right edge of the plot, 12 dip below the
		// baseline.
		for (int i = 0; i < 3; i++) {
			canvas.drawText(xLabels[i], chartLeft
					+ ((chartWidth / 2) * i), chartBottom
					+ BatteryLevelUtil.dip2px(getContext(), 12), labelPaint);
		}

		// A point in the lower half of the view (y greater than half of chartBottom) gets the
		// downward box above it; a point higher up gets the upward box below it.
		if (selectedX == chartLeft || dotBitmap == null
				|| tipBoxDownBitmap == null || tipBoxUpBitmap == null) {
			;
		} else if (selectedY > chartBottom / 2) {
			canvas.drawBitmap(dotBitmap, selectedX - dotBitmap.getWidth() / 2,
					selectedY - dotBitmap.getHeight() / 2, pointPaint);

			canvas.drawBitmap(tipBoxDownBitmap, selectedX
					- dotBitmap.getWidth() / 2
					- BatteryLevelUtil.dip2px(getContext(), 10), selectedY
					- tipBoxDownBitmap.getHeight() / 2
					- BatteryLevelUtil.dip2px(getContext(), 20), tipBoxPaint);
			// In both branches the time text sits 9 dip above the value text, 7 dip right of the
			// dot bitmap's left edge.
			canvas.drawText(selectedTime, selectedX - dotBitmap.getWidth() / 2
					+ BatteryLevelUtil.dip2px(getContext(), 7), selectedY
					- tipBoxDownBitmap.getHeight() / 2
					- BatteryLevelUtil.dip2px(getContext(), 12), tipTextPaint);
			canvas.drawText(selectedValue, selectedX - dotBitmap.getWidth() / 2
					+ BatteryLevelUtil.dip2px(getContext(), 7), selectedY
					- tipBoxDownBitmap.getHeight() / 2
					- BatteryLevelUtil.dip2px(getContext(), 3), tipValuePaint);

		} else {
			canvas.drawBitmap(dotBitmap, selectedX - dotBitmap.getWidth() / 2,
					selectedY - dotBitmap.getHeight() / 2, pointPaint);

			canvas.drawBitmap(tipBoxUpBitmap, selectedX
					- dotBitmap.getWidth() / 2
					- BatteryLevelUtil.dip2px(getContext(), 10), selectedY
					+ tipBoxUpBitmap.getHeight() / 2
					- BatteryLevelUtil.dip2px(getContext(), 10), tipBoxPaint);
			canvas.drawText(selectedValue, selectedX - dotBitmap.getWidth() / 2
					+ BatteryLevelUtil.dip2px(getContext(), 7), selectedY
					+ tipBoxUpBitmap.getHeight() / 2
					+ BatteryLevelUtil.dip2px(getContext(), 12), tipValuePaint);
			canvas.drawText(selectedTime, selectedX - dotBitmap.getWidth() / 2
					+ BatteryLevelUtil.dip2px(getContext(), 7), selectedY
					+ tipBoxUpBitmap.getHeight() / 2
					+ BatteryLevelUtil.dip2px(getContext(), 3), tipTextPaint);
		}

		canvas.drawLine(chartLeft, chartBottom, chartLeft + chartWidth,
				chartBottom, linePaint);
		// setup fill colors

		Shader shader = new LinearGradient(0, chartBottom, 0, chartBottom
				- chartHeight, new int[] { Color.argb(255, 1, 195, 255),
				Color.argb(255, 193, 254, 0), Color.argb(255, 255, 224, 1),
				Color.argb(255, 255, 127, 0), Color.argb(255, 255, 17, 0) },
				new float[] { 0.23f, 0.49f, 0.5f, 0.7f, 0.85f },
				Shader.TileMode.CLAMP);

		// Vertical gradient from the baseline up to the top of the plot, blue below 23% of the
		// height, passing through green and yellow near the middle to red from 85% upward, clamped
		// outside; each piece of the trace takes the colour of its height.
		fillPaint.setShader(shader);
		if (data.size() > 1) {
			// Each sample index covers five minutes, so index 288 reaches the right edge of the
			// plot.
			xScale = chartWidth / 1440f * 5;
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
			fillPaint.setStrokeWidth(2.0f);
			try {

				// First index whose value is at least 40, or -1 when there is none, in which case
				// no trace is drawn.
				int startMark = -1;

				for (int i = 0; i < samples.size(); i++) {
					if (samples.get(i) != 0 && samples.get(i) >= 40) {
						startMark = i;
						break;
					}
				}
				if (startMark != -1) {
					// at tracks the previous valid index; each later valid sample is joined to it
					// with a 2 px line, or, when more than 12 indices (an hour) separate them,
					// only a 1 px dot is drawn at the earlier point. Example: valid samples at 10,
					// 14 and 40 draw a line from 10 to 14 and a dot at 14.
					int at = startMark;
					for (int i = at + 1; i < samples.size(); i++) {
						if (samples.get(i) != 0 && samples.get(i) >= 40) {

							// 当间隔大于一定时间时连线变成一个点
							if (i - at > 12) {
								fillPaint.setStrokeWidth(1.0f);
								canvas.drawCircle(chartLeft + (at * xScale),
										chartBottom
												- ((samples.get(at) - 40) * yScale),
										1.0f, fillPaint);
							} else {
								fillPaint.setStrokeWidth(2.0f);
								// Height above the baseline is (value - 40) * yScale, so 120 lands
								// halfway up the plot and 200 at its top.
								canvas.drawLine(chartLeft + (at * xScale),
										chartBottom
												- ((samples.get(at) - 40) * yScale),
										chartLeft + (i * xScale),
										chartBottom
												- ((samples.get(i) - 40) * yScale),
										fillPaint);

							}
							at = i;
						}
					}
				}
			} catch (Exception e) {
				// Any exception in the trace is printed and the rest of onDraw still runs, so grid
				// and labels still appear.
				e.printStackTrace();
			}
		}
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
		canvas.drawRect(chartLeft,
				chartBottom - chartHeight * 2 / 3,
				chartLeft + chartWidth * 2 / 3, chartBottom,
				fillPaint);
		// Cleared so the next frame's trace is drawn with the default transfer mode.
		fillPaint.setXfermode(null);

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The chart geometry is recalculated from the measured pixel size after every measure
		// pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateSizes();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move events select a sample only when data holds 1440 entries; every valid
		// sample within 60 px of the touch x updates the selection in turn, so the highest
		// matching index wins.
		float x = event.getX();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (data.size() > 1) {
				if (data.size() == 1440) {
					for (int i = 0; i < samples.size(); i++) {
						if (samples.get(i) != 0 && samples.get(i) >= 40) {
							if ((x >= chartLeft + (i * xScale) - 60)
									&& (x < chartLeft + (i * xScale) + 60)) {
								pointPaint.setAlpha(255);
								tipBoxPaint.setAlpha(255);
								tipValuePaint.setAlpha(255);
								tipTextPaint.setAlpha(255);
								// Copies the point's position, value and formatted time for
								// onDraw; times.get(i) throws if times has fewer entries than
								// samples.
								selectedX = (int) (chartLeft + (i * xScale));
								selectedY = (int) (chartBottom - ((samples
										.get(i) - 40) * yScale));
								selectedValue = String.valueOf(samples.get(i));
								selectedTime = formatTime(times.get(i));
								invalidate();
							}
						}
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (data.size() > 1) {
				if (data.size() == 1440) {
					for (int i = 0; i < samples.size(); i++) {
						if (samples.get(i) != 0 && samples.get(i) >= 40) {
							if ((x >= chartLeft + (i * xScale) - 60)
									&& (x < chartLeft + (i * xScale) + 60)) {
								pointPaint.setAlpha(255);
								tipBoxPaint.setAlpha(255);
								tipValuePaint.setAlpha(255);
								tipTextPaint.setAlpha(255);

								selectedX = (int) (chartLeft + (i * xScale));
								selectedY = (int) (chartBottom - ((samples
										.get(i) - 40) * yScale));
								selectedValue = String.valueOf(samples.get(i));
								selectedTime = formatTime(times.get(i));
								invalidate();
							}
						}
					}
				}
			}
		}
		// Redraws after every event and returns true so the view keeps receiving the move events
		// of the gesture.
		invalidate();
		return true;
	}

	public void setData(List<Integer> datas) {
		refreshCount++;
		refreshCount = refreshCount % 100;
		data.clear();
		data.addAll(datas);
		// The copy into data is made before the thread starts.
		new Thread(new HeartChartDataRunnable(this)).start();
	}

	Handler handler = new HeartChartHandler(this);

}
