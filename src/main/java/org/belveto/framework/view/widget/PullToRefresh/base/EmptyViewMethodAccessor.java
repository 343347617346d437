/*
 * Lets a refreshable list keep its own setEmptyView apart from the one routed to the surrounding
 * pull-to-refresh wrapper.
 */
package org.belveto.framework.view.widget.PullToRefresh.base;

import android.view.View;

/**
 * 可刷新的列表实现：setEmptyView交给外层的下拉刷新控件，setEmptyViewInternal才调用列表自己的setEmptyView
 */
public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
