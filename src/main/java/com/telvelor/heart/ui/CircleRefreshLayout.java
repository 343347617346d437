package com.telvelor.heart.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Pull to refresh around one content child: pulling down moves the content and opens the
 * AnimationView header above it; letting go past the header height refreshes (the listener's
 * onRefresh) until finishRefreshing, otherwise the content slides back.
 */
public class CircleRefreshLayout extends FrameLayout {
	private static final long DURATION = 400;

	View contentView;
	AnimationView headerView;
	float pullHeight;
	private final float headerHeight;
	/**
	 * Factor 10 gives 1 - (1 - x)^20. The pull offset rises almost fully within the first part of
	 * the drag, then barely moves.
	 */
	final Interpolator interpolator = new DecelerateInterpolator(10);
	/** Header and content back to the top once the header's done animation has run. */
	ValueAnimator releaseAnimator;
	private ValueAnimator upAnimator;
	private ValueAnimator backAnimator;
	private boolean refreshing;
	private float touchStartY;
	private CircleRefreshCallback listener;

	public CircleRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		pullHeight = 100 * density;
		headerHeight = 60 * density;
		// The header and animators are built only when this posted task runs. Until then
		// headerView is null, and startRefresh and onTouchEvent do nothing.
		post(new CircleRefreshInitTask(this));
	}

	/** Adds the header over the content and builds the animators. */
	void setupChildView() {
		headerView = new AnimationView(getContext());
		// The header starts 0 px tall. Only a pull or an animator gives it height.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
		upAnimator = ValueAnimator.ofFloat(pullHeight, headerHeight).setDuration(DURATION);
		upAnimator.addUpdateListener(new CircleRefreshPullListener(this));
		releaseAnimator = ValueAnimator.ofFloat(headerHeight, 0).setDuration(DURATION);
		releaseAnimator.addUpdateListener(new CircleRefreshReleaseListener(this));
		// The start and end values are placeholders. They are set on every short release, right
		// before start().
		backAnimator = ValueAnimator.ofFloat(0, 0).setDuration(DURATION);
		backAnimator.addUpdateListener(new CircleRefreshTranslateListener(this));
		headerView.setOnViewAniDone(new CircleRefreshStarter(this));
	}

	public void setOnRefreshListener(CircleRefreshCallback listener) {
		this.listener = listener;
	}

	/** Opens the header in the refreshing state without a pull; the listener is not called. */
	public void startRefresh() {
		if (refreshing || headerView == null) {
			return;
		}
		refreshing = true;
		// The start is 0 because nothing has been pulled. The animator is shared with the release
		// path, so its values are reset here.
		upAnimator.setFloatValues(0, headerHeight);
		upAnimator.start();
		headerView.setRefreshing(true);
	}

	/** Ends a refresh: the header plays its done animation, then closes. */
	public void finishRefreshing() {
		if (!refreshing) {
			return;
		}
		refreshing = false;
		headerView.setRefreshing(false);
		if (listener != null) {
			listener.onRefreshComplete();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, every touch is taken from the content. onTouchEvent then hands it to
		// super, so the content cannot be scrolled or tapped.
		if (refreshing) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchStartY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && contentView != null
				&& event.getY() - touchStartY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& !contentView.canScrollVertically(-1)) {
			// Take over only for a downward move past the touch slop, and only while the content
			// is already scrolled to its top.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || contentView == null || headerView == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The drag is clamped to 0..2*pullHeight. The offset therefore never exceeds
				// pullHeight. At density 1, a 120 px drag gives about 60 px, which is the refresh
				// threshold.
				float dy = Math.max(0, Math.min(pullHeight * 2, event.getY() - touchStartY));
				float offset = interpolator.getInterpolation(dy / 2 / pullHeight) * dy / 2;
				contentView.setTranslationY(offset);
				headerView.getLayoutParams().height = (int) offset;
				headerView.requestLayout();
				if (headerView.getStatus() != AnimationView.AnimatorStatus.DRAG_DOWN) {
					headerView.setStatus(AnimationView.AnimatorStatus.DRAG_DOWN);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float translation = contentView.getTranslationY();
				// Letting go at or past the header height starts a refresh. refreshing stays true
				// until finishRefreshing.
				if (translation >= headerHeight) {
					refreshing = true;
					upAnimator.setFloatValues(translation, headerHeight);
					upAnimator.start();
					headerView.releaseDrag();
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					// On a short pull the header collapses at once, while the content slides back
					// over DURATION.
					headerView.getLayoutParams().height = 0;
					headerView.requestLayout();
					headerView.setStatus(AnimationView.AnimatorStatus.PULL_DOWN);
					backAnimator.setFloatValues(translation, 0);
					backAnimator.start();
				}
				return true;
			default:
				// Other actions are consumed as well, so the gesture's later events keep coming
				// here.
				return true;
		}
	}
}
