/*
 * Base for fragments that fetch their data. onCreateView builds a FragmentLoader over this
 * fragment once and reuses it when the view is recreated, detaching it from its old parent first.
 * Loading goes through the StateLayout's loadData, guarded by the loaded flag; reload clears that
 * flag and loads again. deliverResult posts a DeliverResultTask carrying the response to the main
 * thread.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.husngshi.util.ResourceUtils;

/**
 * 待网络请求相关数据的Fragment应继承自该类
 */
public abstract class AbsNetFragment<T> extends BaseFragment {
	private StateLayout contentView;
	// 是否实现了懒加载
	protected boolean lazyLoad;
	boolean loaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onResumeData therefore runs here on every view creation and again from
		// BaseFragment.onResume.
		onResumeData();
		if (null == contentView) {
			contentView = new FragmentLoader(this, getActivity());
		} else {
			// 复用已有视图，先从原父布局中移除
			ResourceUtils.removeFromParent(contentView);
			onReattach();
		}

		if (isLazyLoad()) {
			loadIfNeeded();
		}
		return contentView;
	}

	@Override
	protected void onResumeData() {
	}

	protected void onReattach() {
	}

	/**
	 * 为true时在创建视图时就开始加载数据。
	 */
	protected boolean isLazyLoad() {
		return lazyLoad;
	}

	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	void deliverResult(T response) {
		ResourceUtils.postToMainThread(new DeliverResultTask(this, response));
	}

	/**
	 * 如果未开始加载数据，便开始加载数据
	 * 
	 * @see #isLazyLoad()
	 */
	public void loadIfNeeded() {
		// Does nothing until onCreateView has created contentView.
		if (!loaded && null != contentView) {
			contentView.loadData();
		}
	}

	/**
	 * 设置加载状态
	 */
	public void setLoading(boolean loading) {
		if (null != contentView) {
			contentView.setEmptyState(loading);
		}
	}

	/**
	 * 重新加载
	 */
	public void reload() {
		loaded = false;
		loadIfNeeded();
	}

	protected abstract String getRequestUrl();

	protected abstract T parseResponse(String response);

	protected abstract void bindData(T data);

	protected abstract View createContentView();

}
