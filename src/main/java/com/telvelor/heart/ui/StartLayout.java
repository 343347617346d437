package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The 3-2-1 countdown over the screen before a run: each number grows for a second, then the
 * layout hides itself and the end listener is told.
 */
public class StartLayout extends FrameLayout {
	/**
	 * The number the next playCountdown shows.
	 */
	int countdown = 3;
	private final TextView numberText;
	private SimpleCallback endListener;

	public StartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		// Clickable so touches stop here and do not reach the screen below.
		setClickable(true);
		numberText = new TextView(context);
		numberText.setTextColor(Color.WHITE);
		numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
		addView(numberText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setEndListener(SimpleCallback endListener) {
		this.endListener = endListener;
	}

	public SimpleCallback getEndListener() {
		return endListener;
	}

	/** Shows the current number and grows it for a second. */
	public void playCountdown() {
		numberText.setText(String.valueOf(countdown));
		// Grows from half to one and a half times its size about its centre.
		Animation animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setAnimationListener(new StartLayoutAnimationListener(this));
		numberText.startAnimation(animation);
	}
}
