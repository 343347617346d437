/*
 * Draws a grey full ring, then an orange arc clockwise from twelve o'clock for progress out of
 * MAX; setProgress stores the target and starts RoundProgressAnimation with its listener.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * Ring of an activity card: the arc grows from 0 to the progress in percent (more shows a full
 * ring).
 */
public class RoundProgressBar extends View {
	static final int MAX = 100;
	/**
	 * Also times the bar of CustomProgressBar, so both grow in together.
	 */
	static final long DURATION = 1000;
	int progress;
	int targetProgress;
	boolean animating;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	/** Animates the ring from 0 to the new progress. */
	public void setProgress(int progress) {
		targetProgress = progress;
		Animation animation = new RoundProgressAnimation(this);
		animation.setDuration(DURATION);
		animation.setAnimationListener(new RoundProgressAnimationListener(this));
		startAnimation(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Strokes are centred on the path, so insetting by half the width keeps the whole ring
		// inside the view.
		float inset = paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(0xFFE0E0E0);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFFFF7043);
		// Capped at MAX: progress 150 draws 360 degrees, 25 draws 90.
		canvas.drawArc(oval, -90, 360f * Math.min(progress, MAX) / MAX, false, paint);
	}
}
