/*
 * Shows one paged article list filtered by a type id and a tag, using the AbsNetFragment
 * overrides. getRequestUrl builds the address, parseResponse turns the JSON into a ListInfo, and
 * bindData casts that object and merges it into items behind the adapter. The page field is shared
 * by all three: onRefresh sets or advances it before reload, getRequestUrl reads it, and
 * applyListInfo clears the rows only when it equals 1.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.ListInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.adapter.HomeListAdapter;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class ListInfoFragment extends AbsNetFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private String tag;
	private boolean hasMore;
	private int page = 1;
	private static final int PAGE_SIZE = 10;
	private int listStyle = -1;
	private String apkTypeId;
	PullToRefreshListView listView;
	private HomeListAdapter adapter;
	ArrayList<HomepagInfo.HjItemInfo> items = new ArrayList<HomepagInfo.HjItemInfo>();
	private View rootView;
	private Bundle arguments;

	@Override
	protected Object parseResponse(String json) {
		return parseList(json);
	}

	@Override
	protected void bindData(Object obj) {
		applyListInfo((ListInfo) obj);
	}

	@Override
	protected View createContentView() {
		try {
			// The arguments come from setExtras. If none arrived, tag and apkTypeId stay null, and
			// String.format writes them into the URL as "null".
			if (arguments != null) {
				tag = arguments.getString("tag");
				apkTypeId = arguments.getString("apk_type_id");
			}
			listView = new PullToRefreshListView(MyApplication.getAppContext());
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
			adapter = new HomeListAdapter(items);
			// Mode.BOTH allows pulls in both directions, so onRefresh can see both PULL_FROM_START
			// and PULL_FROM_END.
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setAdapter(adapter);
			ListView view = listView.getRefreshableView();
			view.setDivider(UiUtils.getDrawable(R.color.lucency));
			view.setDividerHeight(UiUtils.dip2px(5));
			return listView;
		} catch (Exception e) {
		}
		// Reached only when setup threw. The list or the adapter may then be null, which is why
		// applyListInfo checks both.
		return new TextView(MyApplication.getAppContext());
	}

	private void init() {

	}

	@Override
	public void setExtras(Bundle bundle) {
		this.arguments = bundle;
	}

	@Override
	protected String getRequestUrl() {
		// The placeholders are filled in this order: type id, tag, page, PAGE_SIZE. For example,
		// after two pulls from the end, page is 3 and the request asks for the third batch of 10.
		String format = String.format(ApiUrls.APK_ARTICLE_LIST_URL,
				apkTypeId, tag, page, PAGE_SIZE);
		return format;
	}

	protected ListInfo parseList(String json) {
		Gson gson = new Gson();
		ListInfo listInfo = gson.fromJson(json, ListInfo.class);
		return listInfo;
	}

	protected void applyListInfo(ListInfo listInfo) {
		if (listView == null || adapter == null) {
			return;
		}
		if (listInfo != null) {

			// Any positive hasmore means more pages. Zero or less disables the footer, so the next
			// pull from the end takes the no-more branch in onRefresh.
			hasMore = listInfo.hasmore > 0;
			if (!hasMore) {
				listView.setFooterEnabled(false);
			}
			listStyle = listInfo.list_style;
			if (adapter != null) {
				adapter.setListStyle(listStyle);
			}
			ArrayList<HomepagInfo.HjItemInfo> list = listInfo.list;
			// Page 1 replaces the existing rows, and later pages append to them.
			if (page == 1) {
				items.clear();
			}
			if (list != null && list.size() != 0) {
				items.addAll(list);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else {
				// An empty or missing list adds nothing and calls setLoading(true). Every branch
				// stops the refresh indicator.
				setLoading(true);
				listView.onRefreshComplete();
			}
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Positions run one higher than indexes into items, so position 1 opens items.get(0). The
		// item is stamped with this fragment's tag before it is opened.
		HomepagInfo.HjItemInfo info = items.get(position - 1);
		info.tag = tag;
		FragmentActivity activity = getActivity();
		if (activity != null) {
			DetailActivity.open(activity, info, "17", position - 1);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			if (refreshView.isFooterEnabled()) {
				page++;
				reload();
			} else {
				// While the footer is disabled, no request is made, and ListInfoNoMoreTask is
				// posted after 1000 ms instead.
				ResourceUtils.postDelayed(new ListInfoNoMoreTask(this),
						1000);
			}
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			if (refreshView.isHeaderEnabled()) {
				// Setting page to 0 and then incrementing leaves it at 1, so applyListInfo clears
				// the old rows. The footer is also re-enabled so paging can resume.
				page=0;
				page++;
				listView.setFooterEnabled(true);
				reload();
			}else {
				refreshView.onRefreshComplete();
			}
		}
	}
}
