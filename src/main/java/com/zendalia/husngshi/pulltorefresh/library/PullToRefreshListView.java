/*
 * Puts the header and footer inside the ListView as its own rows instead of beside it, so they
 * scroll together with the data.
 */
package com.zendalia.husngshi.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zendalia.husngshi.pulltorefresh.library.internal.LoadingLayout;

/**
 * 可下拉刷新、上拉加载的ListView。头尾作为列表自己的头尾行，所以数据从 position 1 开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addLoadingLayouts(ListView view, LoadingLayout header, LoadingLayout footer) {
		// Passing false for isSelectable means these rows take no clicks or selection. Adapter
		// positions given to listeners still count the header row.
		view.addHeaderView(header, null, false);
		view.addFooterView(footer, null, false);
	}

	@Override
	protected void onFooterPulled(ListView view, int height) {
		// Scrolls so the last row, the footer, starts height px above the list's bottom and stays
		// in view while it grows. For example, with a list 800 px tall and a 100 px pull, the
		// footer's top sits at 700.
		view.setSelectionFromTop(view.getCount() - 1, view.getHeight() - height);
	}
}
