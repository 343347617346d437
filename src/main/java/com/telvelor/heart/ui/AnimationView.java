package com.telvelor.heart.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Header of CircleRefreshLayout: a band that bulges with the pull; on release a ball springs up
 * and a ring turns around it while refreshing; when done the ball shrinks away and the layout is
 * told through the done hook.
 */
public class AnimationView extends View {

	public enum AnimatorStatus {
		PULL_DOWN, DRAG_DOWN, REL_DRAG, SPRING_UP, POP_BALL, OUTER_CIR, REFRESHING, DONE, STOP
	}

	private static final long SPRING_DURATION = 300;
	private AnimatorStatus status = AnimatorStatus.PULL_DOWN;
	/**
	 * Uptime at the last status change. The spring and the ring measure elapsed time from it.
	 */
	private long statusTime;
	/**
	 * Goes from 0 to 1 as the ball shrinks.
	 */
	float doneFraction;
	AnimationStarter onViewAniDone;
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();

	public AnimationView(Context context) {
		super(context);
		backPaint.setColor(0xFF3F51B5);
		forePaint.setColor(Color.WHITE);
		// 4 dp: the stroke width is in pixels, so it is scaled by density.
		forePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	void setOnViewAniDone(AnimationStarter onViewAniDone) {
		this.onViewAniDone = onViewAniDone;
	}

	AnimatorStatus getStatus() {
		return status;
	}

	void setStatus(AnimatorStatus status) {
		this.status = status;
		// Uses uptime, not the wall clock, so a clock change cannot make an animation jump.
		statusTime = SystemClock.uptimeMillis();
		invalidate();
	}

	/** The finger let go past the refresh height: the ball springs up, then refreshing runs. */
	void releaseDrag() {
		setStatus(AnimatorStatus.REL_DRAG);
	}

	/** Refreshing shows the turning ring; ending it shrinks the ball, then calls the done hook. */
	void setRefreshing(boolean refreshing) {
		if (refreshing) {
			setStatus(AnimatorStatus.REFRESHING);
			return;
		}
		setStatus(AnimatorStatus.DONE);
		// The shrink lasts as long as the spring, 300 ms.
		ValueAnimator shrink = ValueAnimator.ofFloat(0f, 1f).setDuration(SPRING_DURATION);
		shrink.addUpdateListener(new DoneShrinkListener(this));
		shrink.addListener(new DoneShrinkEndListener(this));
		shrink.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// Nothing is drawn before layout gives a height.
		if (h <= 0) {
			return;
		}
		canvas.drawRect(0, 0, w, h, backPaint);
		// A quarter of the height or an eighth of the width, whichever is smaller. For 800×120 the
		// radius is 30.
		float radius = Math.min(h / 4, w / 8);
		float elapsed = SystemClock.uptimeMillis() - statusTime;
		// Cases follow AnimatorStatusMap's table, not the ordinals themselves.
		switch (AnimatorStatusMap.statusSwitchMap[status.ordinal()]) {
			case 1:
			case 2:
				// Pulling: the ball grows with the pull in the middle of the band.
				canvas.drawCircle(w / 2, h / 2, radius * Math.min(1f, h / (8 * radius)), forePaint);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				// Released: the ball rises from the bottom to the middle, then refreshing starts.
				float fraction = Math.min(1f, elapsed / SPRING_DURATION);
				canvas.drawCircle(w / 2, h - (h / 2) * fraction, radius, forePaint);
				if (fraction >= 1f) {
					// Set directly rather than through setStatus, so statusTime keeps counting and
					// the ring's angle continues from the release.
					status = AnimatorStatus.REFRESHING;
				}
				// Frames keep coming until the switch. The next frame draws the ring.
				invalidate();
				break;
			case 7:
				canvas.drawCircle(w / 2, h / 2, radius, forePaint);
				forePaint.setStyle(Paint.Style.STROKE);
				ring.set(w / 2 - radius * 1.6f, h / 2 - radius * 1.6f, w / 2 + radius * 1.6f, h / 2 + radius * 1.6f);
				// 0.36 degrees a millisecond is one turn a second, for a quarter arc.
				canvas.drawArc(ring, (elapsed * 0.36f) % 360, 90, false, forePaint);
				// The balls share this paint, so the fill style must be restored.
				forePaint.setStyle(Paint.Style.FILL);
				invalidate();
				break;
			case 8:
				// The ball goes from full radius to nothing as doneFraction goes from 0 to 1.
				canvas.drawCircle(w / 2, h / 2, radius * (1 - doneFraction), forePaint);
				break;
			default:
				break;
		}
	}
}
