package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Three buttons on one spot; its children in order are the left, the right and the main button.
 * The main button reports 0 and slides the left and right ones out; the left one reports -1, the
 * right one slides both back and then 1 is reported.
 */
public class ButtonSelectView extends ViewGroup {
	OnButtonSelectListener selectListener;
	boolean expanded;
	View mainButton, leftButton, rightButton;
	int viewWidth, viewHeight, buttonWidth, buttonHeight, shiftDistance;

	public ButtonSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnButtonSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child order is the contract: left, right, main. With fewer than three children this
		// fails.
		leftButton = getChildAt(0);
		rightButton = getChildAt(1);
		mainButton = getChildAt(2);
		// The side buttons stay hidden until expanded.
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		mainButton.setOnClickListener(new CenterClickListener(this));
		leftButton.setOnClickListener(new LeftClickListener(this));
		rightButton.setOnClickListener(new ResetClickListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Takes all the width it is given. The height is the main button's.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(mainButton.getMeasuredHeight(), heightMeasureSpec));
	}

	/** All three at the centre; the shift animations move the side ones. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		viewWidth = r - l;
		viewHeight = b - t;
		buttonWidth = mainButton.getMeasuredWidth();
		buttonHeight = mainButton.getMeasuredHeight();
		// The side buttons move by a third of the width.
		shiftDistance = viewWidth / 3;
		for (int i = 0; i < getChildCount(); i++) {
			// All three are stacked at the centre. The main button, drawn last, covers the others.
			getChildAt(i).layout((viewWidth - buttonWidth) / 2, (viewHeight - buttonHeight) / 2,
					(viewWidth + buttonWidth) / 2, (viewHeight + buttonHeight) / 2);
		}
	}

	void expand() {
		// A TranslateAnimation moves only the drawing, and without fillAfter the drawing snaps
		// back when it ends. The layout stays at the centre.
		slide(leftButton, -shiftDistance, new ShiftLeftAnimationListener(this));
		slide(rightButton, shiftDistance, new ShiftRightAnimationListener(this));
	}

	void collapse() {
		// Distances are measured from the laid-out centre, not from where expand left the buttons.
		slide(rightButton, -shiftDistance, new RestoreCenterAnimationListener(this));
		slide(leftButton, shiftDistance, new ReturnFromRightAnimationListener(this));
	}

	private void slide(View button, int distance, Animation.AnimationListener listener) {
		Animation animation = new TranslateAnimation(0, distance, 0, 0);
		// Each slide lasts 300 ms.
		animation.setDuration(300);
		animation.setAnimationListener(listener);
		button.startAnimation(animation);
	}
}
