/*
 * Feeds a refreshable view's overscroll into its PullToRefreshBase wrapper through the wrapper's
 * package-level pull methods.
 */
package org.belveto.framework.view.widget.PullToRefresh.base;

/**
 * 可刷新的View滚过头时，把超出的距离交给外层的下拉刷新控件
 */
public final class OverscrollHelper {

	/**
	 * 在可刷新View的overScrollBy里调用。手指拖动时外层随之拉出（抬起时弹回），
	 * 惯性滑动撞到头尾时外层拉出超出的距离后立即弹回。
	 */
	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
			int scrollY, boolean isTouchEvent) {
		boolean horizontal = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL;
		int delta = horizontal ? deltaX : deltaY;
		PullToRefreshBase.Mode mode = view.getMode();
		// Skips zero deltas and any overscroll toward an edge the mode does not allow; a negative
		// delta means the start edge.
		if (delta == 0 || !(delta < 0 ? mode.start : mode.end)) {
			return;
		}
		// Adds half the delta to the current pull: from rest, delta -30 gives -15, and a further
		// -10 gives -20. Clamping keeps the pull on its own side of 0.
		int offset = view.pulled() + (int) (delta / PullToRefreshBase.FRICTION);
		view.pullTo(delta < 0 ? Math.min(offset, 0) : Math.max(offset, 0));
		if (!isTouchEvent) {
			view.release();
		}
	}
}
