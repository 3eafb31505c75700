/*
 * Adapts a StateLayout to an AbsNetFragment: the success view, the request URL and the response
 * parsing all come from the fragment, and a parsed result is handed back to it.
 */
package com.zendalia.husngshi.ui.fragment;

import android.content.Context;
import android.view.View;

/**
 * 把视图创建、请求地址和数据解析交给所属的AbsNetFragment
 */
class FragmentLoader extends StateLayout {
	final AbsNetFragment fragment;

	FragmentLoader(AbsNetFragment fragment, Context context) {
		super(context);
		// Assigned before initViews() because every override below delegates through fragment and
		// would fail if reached while it is still null.
		this.fragment = fragment;
		initViews();
	}

    /**
	 * 创建一个View
	 * 具体的实现部分 是由子类覆盖这里的方法
	 * @see AbsNetFragment#createContentView()
	 */
	@Override
	protected View createSuccessView() {
		return fragment.createContentView();
	}

	@Override
	protected String getRequestUrl() {
		return fragment.getRequestUrl();
	}
	
	/**
	 * 解析数据，成功后交给fragment展示
	 */
	@Override
	protected void onDataLoaded(String result) {
		Object data = null;
		try {
			data = fragment.parseResponse(result);
		} catch (Exception e) {
            // A parse exception is printed and swallowed, leaving data null, so bad input never
            // marks the fragment loaded or delivers a result.
            e.printStackTrace();
		}
		if (data != null) {
				fragment.loaded = true;
				fragment.deliverResult(data);
		}
	}

}
