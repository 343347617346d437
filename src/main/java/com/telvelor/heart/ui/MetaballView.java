/*
 * Draws two filled circles on one horizontal centre line: a resting one, radius a third of the
 * height, at the left edge, and a smaller one placed by the progress field. On attach an animation
 * starts that runs 1.2 s each way, reversing without end; onDraw rebuilds both states from the
 * current size and progress.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The "checking" animation of the firmware screen: a ball that runs out of a resting one and
 * back, over and over, while the view is attached.
 */
public class MetaballView extends View {
	float progress = 0;
	private final MetaballState resting = new MetaballState(this);
	private final MetaballState moving = new MetaballState(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MetaballView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(30, 110, 200));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Animation animation = new MetaballAnimation(this);
		animation.setDuration(1200);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		startAnimation(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 3f;
		resting.radius = radius;
		resting.points = new float[] { radius, getHeight() / 2f };
		moving.radius = radius * 0.7f;
		// Progress 0 puts the moving ball on the resting one, 1 one radius from the right edge:
		// width 300, height 60 gives radius 20 and x from 20 to 280.
		moving.points = new float[] { radius + (getWidth() - 2 * radius) * progress, getHeight() / 2f };
		for (MetaballState ball : new MetaballState[] { resting, moving }) {
			canvas.drawCircle(ball.points[0], ball.points[1], ball.radius, paint);
		}
	}
}
