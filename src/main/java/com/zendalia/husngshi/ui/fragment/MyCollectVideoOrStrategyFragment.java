/*
 * Shows the user's saved articles of one collect type in a list that loads more when pulled from
 * the end, reading pages of 10 from the local ArticleDatabase on DownloadExecutor. The outer
 * PullToRefreshListView hosts a single row from CollectAdapter, and that row holds the
 * SwipeListView and the empty-state text. The articles list and SwipeArticleAdapter are created
 * when that row is first built. LoadArticlesTask reads collectType and page and posts the result
 * to RefreshHandler, which ends the refresh and then appends rows, shows the empty view, or
 * toasts. setExtras must run before onCreateView for collectType to be read.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.download.DownloadExecutor;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.adapter.SwipeArticleAdapter;
import com.zendalia.husngshi.ui.article.ArticleDatabase;
import com.zendalia.husngshi.ui.view.SwipeListView;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyCollectVideoOrStrategyFragment extends BaseFragment implements
		com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Outer pull-to-refresh container, built once and returned again on later onCreateView calls,
	 * so loaded pages survive view recreation.
	 */
	PullToRefreshListView pullListView;
	/**
	 * Row view built lazily by CollectAdapter.getView; it owns swipeListView and emptyView.
	 */
	private View contentView;

	SwipeArticleAdapter adapter;
	/**
	 * Backing list handed to SwipeArticleAdapter; appendArticles adds to this same instance, so
	 * the adapter sees the new rows. It stays null until CollectAdapter builds its row.
	 */
	ArrayList<HjSaveArticleInfo> articles;

	private RefreshHandler handler;
	private TextView emptyView;
	SwipeListView swipeListView;
	private int page = 0; // 列表页数
	private Bundle arguments;
	/**
	 * Stays 0 when no extras were set; passed unchanged to the database query.
	 */
	private int collectType;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Read only here, so extras set after the first onCreateView are not picked up for this
		// view.
		if (arguments != null) {
			collectType = arguments.getInt("collect_type");
		}
		if (pullListView == null) {
			pullListView = new PullToRefreshListView(
					MyApplication.getAppContext());
			// Only end pulls are enabled, so onRefresh deals with loading the next page.
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			pullListView.setOnRefreshListener(this);
			pullListView.getRefreshableView();
			CollectAdapter listAdapter = new CollectAdapter();
			ListView lv = pullListView.getRefreshableView();
			lv.setDividerHeight(0);
			lv.setSelector(android.R.color.transparent);
			// Created before loadArticles so the background task has a target for its result.
			handler = new RefreshHandler(this);
			lv.setVerticalScrollBarEnabled(false);
			pullListView.setAdapter(listAdapter);
			// The row's views, articles and adapter must exist before the first page can arrive.
			listAdapter.getView(0, null, lv);

			setupTitleBar();
			// First load uses page 0, the field's initial value.
			loadArticles();
		}

		return pullListView;
	}


	private void setupTitleBar() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			TitleBar titleBar = new TitleBar(activity);
			titleBar.setTitle("我的收藏");
			titleBar.setBackBtnEnable(new TitleBackListener(this));
		}
	}

	private void loadArticles() {
		// The query runs off the main thread and its result returns through handler.
		DownloadExecutor.getInstance().execute(new LoadArticlesTask(this));
	}

	@Override
	public void setExtras(@Nullable Bundle extras) {
		arguments = extras;
	}

	protected void appendArticles(ArrayList<HjSaveArticleInfo> data) {
		// A null or empty batch hides the inner list instead of appending.
		if (data == null || data.isEmpty()) {
			showEmpty();
		} else {
			showList();
			articles.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	private void showList() {
		swipeListView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void showEmpty() {
		swipeListView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			if (refreshView.isFooterEnabled()) {
				// The page is advanced before the task runs, and the task reads fragment.page when
				// it executes; e.g. the first pull after the initial load queries page 1.
				page++;
				loadArticles();
			} else {
				// When the footer is disabled, no query runs and CollectNoMoreTask is posted after
				// 1000 ms instead.
				ResourceUtils.postDelayed(new CollectNoMoreTask(
						this), 1000);
			}

		}
	}




	/**
	 * Static, with a weak reference, so a pending message does not keep a destroyed fragment
	 * reachable.
	 */
	private static class RefreshHandler extends Handler {

		WeakReference<MyCollectVideoOrStrategyFragment> fragmentRef;

		public RefreshHandler(MyCollectVideoOrStrategyFragment fragment) {
			super();
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// The list built by LoadArticlesTask; it is null if the database returned null.
			ArrayList<HjSaveArticleInfo> entity = (ArrayList<HjSaveArticleInfo>) msg.obj;
			MyCollectVideoOrStrategyFragment fragment = fragmentRef.get();
			if (fragment != null) {
				// Ends the footer spinner for every result, whether or not rows arrived.
				fragment.pullListView.onRefreshComplete();
				if (entity == null || entity.isEmpty()) {
					// An empty first page means nothing is saved; an empty later page only toasts,
					// and page keeps its incremented value.
					if (fragment.page == 0) {
						if (fragment != null) {
							fragment.showEmpty();
						}
					} else {
						ToastUtils.show(MyApplication.getAppContext(),
								"没有更多数据了");
					}
				} else {
					if (fragment != null) {
						fragment.appendArticles(entity);
					}
				}
			}
		}
	}

	/**
	 * A one-row adapter whose row is the whole inner screen, so the outer list only supplies the
	 * pull-to-refresh footer.
	 */
	class CollectAdapter extends BaseAdapter {
		final MyCollectVideoOrStrategyFragment fragment = MyCollectVideoOrStrategyFragment.this;

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The row is built once and returned for every position and convertView; later calls
			// only refresh the inner adapter.
			if (contentView == null) {
				contentView = View.inflate(MyApplication.getAppContext(),
						R.layout.fragment_collect_detail, null);

				swipeListView = (SwipeListView) contentView
						.findViewById(R.id.slv_collect_details);

				emptyView = (TextView) contentView
						.findViewById(R.id.tv_my_collect_none);

				articles = new ArrayList<HjSaveArticleInfo>();

				swipeListView.setSelector(android.R.color.transparent);
				swipeListView
						.setOnItemClickListener(new CollectItemClickListener(this));
				// The width of the swipe-revealed delete area comes from the list itself.
				adapter = new SwipeArticleAdapter(
						swipeListView.getRightViewWidth(), articles,
						getActivity());
				swipeListView.setAdapter(adapter);
				// 实现点击接口，删除
				adapter.setOnDeleteListener(new CollectDeleteListener(this));

			} else if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			return contentView;
		}


	}

	private static class LoadArticlesTask implements Runnable {
		WeakReference<MyCollectVideoOrStrategyFragment> fragmentRef; // 持有MyCollectVideoOrStrategyFragment的弱引用

		public LoadArticlesTask(MyCollectVideoOrStrategyFragment fragment) {
			super();
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void run() {
			MyCollectVideoOrStrategyFragment fragment = fragmentRef.get();
			if (fragment != null) {
				ArticleDatabase instance = ArticleDatabase
						.getInstance(MyApplication.getAppContext());
				ArrayList<HjSaveArticleInfo> ret = instance
						.getArticlesByTypePage(fragment.collectType, fragment.page, 10);
				Message msg = Message.obtain();
				msg.obj = ret;
				// handler was created in onCreateView, so the message is handled on that thread's
				// looper.
				fragment.handler.sendMessage(msg);
			}
		}
	}

}
