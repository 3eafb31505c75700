/*
 * Shows the newest articles, 20 per page, in a pull-to-refresh list and opens a detail screen for
 * a tapped row. getRequestUrl builds the address from page, parseResponse turns the JSON into a
 * ListMoreFragmentBean, and bindData casts it and merges its rows into items. onRefresh moves page
 * and calls reload, and applyBean empties the rows only when page is 1. isLazyLoad returns true,
 * and onResumeData sets the title bar and its back listener.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.ListMoreFragmentBean;
import com.zendalia.husngshi.mode.ListMoreInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.adapter.HotListAdapter;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class ListMoreFragment extends AbsNetFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	PullToRefreshListView listView;
	private View rootView;
	private ArrayList<ListMoreInfo> items;
	private HotListAdapter adapter;
	
	private int page = 1;

	@Override
	protected Object parseResponse(String json) {
			return parseBean(json);
	}
	@Override
	protected void bindData(Object obj) {
		applyBean((ListMoreFragmentBean) obj);
	}
	@Override
	protected View createContentView() {
		try {
			rootView = View.inflate(MyApplication.getAppContext(), R.layout.list_more_fragment_layout, null);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_list_more_fragment);
			// items and adapter are created only once, so a rebuilt view shows the rows that were
			// already loaded.
			if(items == null){
				items = new ArrayList<ListMoreInfo>();
			}
			if(adapter == null){
				adapter = new HotListAdapter(items);
			}
			listView.setAdapter(adapter);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnItemClickListener(this);
			listView.setOnRefreshListener(this);
		} catch (Exception e) {
			// If inflating the layout or finding the list fails, a blank TextView is returned and
			// the refresh listeners are never attached.
			return new TextView(MyApplication.getAppContext());
		}
		return rootView;
	}
	@Override
	protected void onResumeData() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			TitleBar titleBar = new TitleBar(activity);
			titleBar.setTitle("最新资讯");
			titleBar.setBackBtnEnable(new TitleBarBackListener(this, titleBar, activity));
		}
	}
//发送请求
	@Override
	protected String getRequestUrl() {
		// The page size is fixed at 20 here. For example, page 2 asks for the second batch of 20.
		String format = String.format(ApiUrls.ARTICLE_LIST_URL, page,
				20);
		return format;
	}
	@Override
	protected boolean isLazyLoad() {
		return true;
	}

	protected ListMoreFragmentBean parseBean(
			String json) {
		Gson gson = new Gson();
		ListMoreFragmentBean bean = gson.fromJson(json,
				ListMoreFragmentBean.class);
		return bean;
	}

	protected void applyBean(ListMoreFragmentBean object) {
		if (object != null) {
			// A hasmore of zero or less disables the footer. Only a pull from the start turns it
			// back on.
			if(object.getHasmore()<=0){
				listView.setFooterEnabled(false);
			}
			// Page 1 drops the old rows and notifies at once, so the list empties even when the
			// new page turns out to be empty.
			if(page == 1){
				items.clear();
				adapter.notifyDataSetChanged();
			}
			ArrayList<ListMoreInfo> list = object.getList();
			if (list == null || list.isEmpty()) {
				// With no rows to add, setLoading(true) is called and items is left unchanged.
				setLoading(true);
			}else {
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		} else {
			listView.onRefreshComplete();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Position 1 maps to items.get(0). A null entry is ignored.
		ListMoreInfo listMoreInfo = items.get(position - 1);
		if (listMoreInfo != null) {
			HjSaveArticleInfo articleInfo = new HjSaveArticleInfo();
			articleInfo.setArticleName(listMoreInfo.getTitle());
			articleInfo.setId(listMoreInfo.getDetail_id());
			articleInfo.setCtime(listMoreInfo.getCtime());
			// The detail screen receives an HjSaveArticleInfo built from the row's title, detail
			// id and time, with from set to "2", under the extra "info".
			articleInfo.setFrom("2");

			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putExtra("info", articleInfo);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			if (refreshView.isFooterEnabled()) {
				page++;
				reload();
			} else {
				// While the footer is disabled, no request is sent, and ListMoreNoMoreTask runs
				// after 1000 ms.
				ResourceUtils.postDelayed(new ListMoreNoMoreTask(this),
						1000);
			}
		}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			if(refreshView.isHeaderEnabled()){
				// Setting page back to 1 and re-enabling the footer restarts paging from the top.
				page = 1;
				listView.setFooterEnabled(true);
				reload();
			}else{
				listView.onRefreshComplete();
			}			
		}
	}

}
