package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.telvelor.heart.R;

/**
 * The round button of the firmware screens: a disc, green while it can be tapped and grey
 * otherwise, with a ring around it. The ring sweeps in to the arc set by setCurrentArc, or to the
 * upload percentage set by setProgress, which the disc also shows.
 */
public class SleepRoundView extends View {
	boolean animating = false;
	int currentAngle = 0;
	/** Degrees of the arc (index 0) and upload percentage (index 1). */
	private int arc = 0;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public SleepRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The arc from start to end in half degrees, so 720 closes the ring; it clears progress. */
	public void setCurrentArc(int start, int end) {
		// Half degrees to degrees. Example: 0 to 720 gives 360, a closed ring, and 0 to 360 gives
		// 180.
		arc = (end - start) / 2;
		progress = 0;
		// Index 0 makes the sweep head for the arc rather than the upload percentage.
		sweep(new SleepRoundArcAnimation(this, 0));
	}

	public void setProgress(int percent) {
		progress = percent;
		// While a sweep runs the ring only jumps on, so fast updates do not restart it.
		if (animating) {
			currentAngle = getAngle(1);
			invalidate();
		} else {
			sweep(new SleepRoundRingAnimation(this, 1));
		}
	}

	int getAngle(int index) {
		// Multiplies before dividing to keep integer precision. Example: 33% gives 11880 / 100 =
		// 118 degrees.
		return index == 0 ? arc : progress * 360 / 100;
	}

	private void sweep(Animation animation) {
		animation.setDuration(500);
		animation.setAnimationListener(new SleepRoundAnimationListener(this));
		startAnimation(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring width is a twelfth of the width. size keeps the circle inside the shorter side.
		float ring = getWidth() / 12f;
		float size = Math.min(getWidth(), getHeight()) - ring;
		bounds.set(ring / 2, ring / 2, ring / 2 + size, ring / 2 + size);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isEnabled() ? Color.rgb(46, 160, 90) : Color.GRAY);
		// The disc leaves a gap of one ring width inside the ring.
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2 - ring, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring / 2);
		paint.setColor(Color.rgb(30, 110, 200));
		canvas.drawArc(bounds, -90, currentAngle, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 8);
		paint.setTextAlign(Paint.Align.CENTER);
		// At 0% the update label shows instead of a percentage.
		String text = progress > 0 ? progress + "%" : getContext().getString(R.string.iwown_update);
		canvas.drawText(text, bounds.centerX(), bounds.centerY() + size / 24, paint);
	}
}
