/*
 * Wraps a child view, made by the subclass, in a LinearLayout. Once the child reports it is at an
 * edge the Mode allows, the wrapper takes over the drag by scrolling itself, so the whole content
 * moves by half the finger travel. onInterceptTouchEvent decides when a drag begins and
 * onTouchEvent moves the content. dispatchTouchEvent returns the content to rest when the finger
 * lifts.
 */
package org.belveto.framework.view.widget.PullToRefresh.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新基类：包住一个可滚动的View，当它滚到头（或尾）时，继续拖动会把整个内容拉出来，松手后弹回
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 允许从哪一端拉 */
	public static enum Mode {
		DISABLED(false, false), START(true, false), END(false, true), BOTH(true, true);

		final boolean start;
		final boolean end;

		Mode(boolean start, boolean end) {
			this.start = start;
			this.end = end;
		}
	}

	/** 松手后内容如何回到原位 */
	public static enum AnimationStyle {
		SMOOTH, INSTANT
	}

	/** 拉动的方向 */
	public static enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/** 手指移动的距离与内容被拉出距离之比 */
	static final float FRICTION = 2f;

	private Mode mode = Mode.BOTH;
	private AnimationStyle style = AnimationStyle.SMOOTH;
	private T refreshableView;
	private int touchSlop;
	private float initialMotion;
	private boolean pullingStart;
	private boolean dragging;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
		super(context);
		this.mode = mode;
		this.style = style;
		init(context, null);
	}

	/**
	 * Runs inside the constructor, so getPullToRefreshScrollDirection and createRefreshableView
	 * run before any subclass field initialisers and must not depend on them.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已到尾部，可以从尾部拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 内容已到头部，可以从头部拉 */
	protected abstract boolean isReadyForPullStart();

	public T getRefreshableView() {
		return refreshableView;
	}

	Mode getMode() {
		return mode;
	}

	private float motion(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialMotion = motion(event);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = motion(event) - initialMotion;
			// With a touch slop of 8 and a move 20 down, diff is 20, so this is a start pull,
			// claimed only if mode.start is set and the list is at its first edge. Otherwise the
			// child keeps the event and later moves are measured again from here.
			if (!dragging && Math.abs(diff) > touchSlop) {
				pullingStart = diff > 0;
				dragging = pullingStart ? mode.start && isReadyForPullStart() : mode.end && isReadyForPullEnd();
				// Measuring from here rather than from the down point keeps the content from
				// jumping by the slop distance when the pull starts.
				initialMotion = motion(event);
			}
			break;
		default:
			dragging = false;
		}
		// Returning true makes the parent take the rest of the gesture from the child and send it
		// to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The pull is half the finger travel, signed as a scroll: a start pull from 150 to 350
			// gives (150 - 350) / 2 = -100. Clamping stops at rest if the finger goes back past
			// where the drag began, instead of pulling the other edge.
			int offset = (int) ((initialMotion - motion(event)) / FRICTION);
			pullTo(pullingStart ? Math.min(offset, 0) : Math.max(offset, 0));
		} else if (event.getAction() != MotionEvent.ACTION_DOWN) {
			dragging = false;
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		// 手指抬起时，拉出的内容（包括OverscrollHelper拉出的）弹回
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulled() != 0) {
			release();
		}
		return handled;
	}

	/** 内容被拉出的距离，负数为从头部拉出 */
	int pulled() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
	}

	void pullTo(int offset) {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(offset, 0);
		} else {
			scrollTo(0, offset);
		}
	}

	void release() {
		if (style == AnimationStyle.INSTANT) {
			pullTo(0);
			return;
		}
		// Animates from the current pull back to 0 over the animator's default duration, each
		// frame calling pullTo.
		ValueAnimator back = ValueAnimator.ofInt(pulled(), 0);
		back.addUpdateListener(new PullBackListener(this));
		back.start();
	}
}
