/*
 * Supplies a vertically pulled GridView as the refreshable child of the pull-to-refresh
 * adapter-view base. createRefreshableView picks a subclass by API level. Both subclasses route
 * empty-view calls through the wrapper, and on API 9 and up the subclass also passes each
 * overscroll to OverscrollHelper.
 */
package org.belveto.framework.view.widget.PullToRefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.telvelor.heart.R;

import org.belveto.framework.view.widget.PullToRefresh.base.EmptyViewMethodAccessor;
import org.belveto.framework.view.widget.PullToRefresh.base.OverscrollHelper;
import org.belveto.framework.view.widget.PullToRefresh.base.PullToRefreshAdapterViewBase;

public class PullToRefreshGridView extends
		PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected final GridView createRefreshableView(Context context,
			AttributeSet attrs) {
		GridView gv;
		// GINGERBREAD is API 9, where View.overScrollBy first appears, so older devices get the
		// plain subclass with no overscroll hook.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			gv = new InternalGridViewSDK9(this, context, attrs);
		} else {
			gv = new InternalGridView(this, context, attrs);
		}

		// Use Generated ID (from res/values/widgets.xml)
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// A fixed id lets Android match this view to its saved state when it is recreated.
		gv.setId(R.id.gridview);
		return gv;
	}

	static class InternalGridView extends GridView implements
			EmptyViewMethodAccessor {

		final PullToRefreshGridView pullToRefresh;

		public InternalGridView(PullToRefreshGridView pullToRefresh,
				Context context, AttributeSet attrs) {
			super(context, attrs);
			this.pullToRefresh = pullToRefresh;
		}

		/**
		 * Sends the empty view to the wrapper instead of the grid, so the wrapper handles it,
		 * while setEmptyViewInternal is the way back to GridView's own handling.
		 */
		@Override
		public void setEmptyView(View emptyView) {
			pullToRefresh.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	final static class InternalGridViewSDK9 extends InternalGridView {

		/**
		 * Duplicates the inherited pullToRefresh field, and both are set from the same constructor
		 * argument.
		 */
		final PullToRefreshGridView pullToRefresh;

		public InternalGridViewSDK9(PullToRefreshGridView pullToRefresh,
				Context context, AttributeSet attrs) {
			super(pullToRefresh, context, attrs);
			this.pullToRefresh = pullToRefresh;
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The base call runs first so that normal overscroll and its return value are kept.
			// The helper takes its arguments as X delta, X scroll, Y delta, Y scroll, an order
			// unlike the super call.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(pullToRefresh, deltaX, scrollX,
					deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}
}
