/*
 * Makes ViewPager page changes take a fixed time by using reflection to swap its private scroller
 * for one whose every startScroll runs for DURATION milliseconds with a softened deceleration
 * curve.
 */
package org.belveto.framework.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

import org.belveto.framework.controller.util.imp.log.LogConfig;
import org.belveto.framework.controller.util.imp.log.Logs;

public class FlowViewPager extends ViewPager {
	/**
	 * In milliseconds, and it replaces whatever duration ViewPager computes, so a one-page swipe
	 * and a jump across several pages both finish in 250 ms.
	 */
	private static final int DURATION = 250;

	public FlowViewPager(Context context) {
		this(context, null);
	}

	public FlowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpeed();
	}

	/**
	 * Any failure, such as the field not existing in the ViewPager in use, is caught and logged
	 * only when LogConfig.Debug is set, leaving the default scroller in place.
	 */
	private void setSpeed() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
			mScroller.setAccessible(true);  
			// 传递mViewPager，加速
			Interpolator sInterpolator = new DecelerateInterpolator(0.7f);
			FixedSpeedScroller scroller = new FixedSpeedScroller(this,getContext(),sInterpolator);
			mScroller.set(this, scroller);  
		} catch (Exception e) {
			if(LogConfig.Debug)
				Logs.logE(e);
		}
	}

	static class FixedSpeedScroller extends Scroller {
		final FlowViewPager pager;

		public FixedSpeedScroller(FlowViewPager pager, Context context) {
			super(context);
			this.pager = pager;
		}

		public FixedSpeedScroller(FlowViewPager pager, Context context,
				Interpolator interpolator) {
			super(context, interpolator);
			this.pager = pager;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The duration passed in is ignored.
			super.startScroll(startX, startY, dx, dy, DURATION);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, DURATION);
		}
	}
}
