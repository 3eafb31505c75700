/*
 * Supplies a GridView built from the same attrs. The header and footer stay outside the grid as
 * sibling views, so the base's no-op onFooterPulled applies and the footer shows beneath the grid.
 */
package com.zendalia.husngshi.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的GridView，头尾在网格的上下
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
