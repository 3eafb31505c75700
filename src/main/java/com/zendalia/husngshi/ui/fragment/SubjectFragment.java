/*
 * Paged list of topic entries for one category, taken as an int under key "10" from setExtras.
 * createContentView builds the pull-to-refresh list and its adapter once and reuses them, but
 * rebuilds the title bar on every call. Each request asks for the current page of the category,
 * ten entries per page. The Gson-parsed SearchBean is added to items, the list the adapter reads,
 * and the pull gestures change page and the footer state before calling reload(). Tapping an entry
 * opens DetailActivity.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.SearchBean;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.adapter.SearchListAdapter;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 专题 Fragment
 */
public class SubjectFragment extends AbsNetFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Backs the adapter; page 1 replaces its contents and later pages append.
     */
    private ArrayList<SearchBean.SearchInfo> items;
    private SearchListAdapter adapter;
    private Bundle arguments;
    PullToRefreshListView listView;
    private int page = 1;
    /**
     * Stays 0 when no extras were set before createContentView.
     */
    private int categoryId;

    @Override
    protected Object parseResponse(String response) {
        return parseJson(response);
    }

    @Override
    protected void bindData(Object result) {
        showResults((SearchBean) result);

    }

    @Override
    protected View createContentView() {

        if(arguments != null){
            // Bundle.getInt returns 0 when key "10" is absent.
            categoryId = arguments.getInt("10");
        }

        // Only the first call builds the list, so later calls change the category used in the URL
        // but not the list wiring.
        if (listView == null) {
            listView = new PullToRefreshListView(
                    MyApplication.getAppContext());
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);

            items = new ArrayList<SearchBean.SearchInfo>();
            adapter = new SearchListAdapter(items);

            ListView refreshableListView = listView.getRefreshableView();
            // The inner ListView gets no dividers, a transparent selector and no scroll bar.
            refreshableListView.setDividerHeight(0);

            refreshableListView
                    .setSelector(android.R.color.transparent);
            refreshableListView.setVerticalScrollBarEnabled(false);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        setupTitleBar();
        return listView;
    }

    @Override
    public void setExtras(Bundle ex) {
        arguments = ex;
    }

    private void setupTitleBar() {
        FragmentActivity activity = getActivity();
        if(null != activity) {
            final TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle(ResourceUtils.getString(R.string.huangshi_subject));
            titleBar.setBackBtnEnable(new SubjectBackClickListener(this, titleBar, activity));
        }
    }

    /**
     * 是否允许延迟加载
     */
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * 加载数据的 Url
     */
    @Override
    protected String getRequestUrl() {
        // Category, page and a page size of 10; e.g. category 3 on the second page fills the
        // format with 3, 2, 10.
        return String.format(ApiUrls.ALBUM_LIST_URL, categoryId, page, 10);
    }

    /**
     * 解析json字符串
     */
    protected SearchBean parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, SearchBean.class);
    }

    /**
     * 展示数据
     */
    protected void showResults(SearchBean result) {
        if (result != null) {
            // A has_more of 0 or less disables the footer, so the next bottom pull only shows the
            // no-more-data message.
            if (result.has_more <= 0) {
                listView.setFooterEnabled(false);
            }
            if (page == 1) {
                items.clear();
            }
            ArrayList<SearchBean.SearchInfo> ls = result.list;
            // An empty or null list still ends the refresh animation but adds nothing; on page 1
            // the old items were already cleared above.
            if (ls != null && !ls.isEmpty()) {
                items.addAll(ls);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            } else {
                listView.onRefreshComplete();
            }

        } else {
            // A null result shows the empty page.
            setLoading(true);
        }

    }

    /**
     * listView下拉刷新回调
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A bottom pull advances page only while the footer is enabled; otherwise the no-more-data
        // runnable is posted after 1000 ms.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // 底部加载

            if (refreshView.isFooterEnabled()) {
                page++;
                reload();

            } else {
                ResourceUtils.postDelayed(new SubjectNoMoreDataRunnable(this), 1000);
            }

        } else {
            // 顶部刷新

            if (refreshView.isHeaderEnabled()) {
                // 加载第一页
                page = 1;
                // A fresh first page may have more, so the footer is turned back on.
                listView.setFooterEnabled(true);
                reload();

            } else {
                // With the header disabled, the pull only stops its animation.
                listView.onRefreshComplete();
            }

        }
    }

    /**
     * listView的adapter的点击事件回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        // Nothing to open when there are no entries.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The row position is one ahead of the items index: position 1 reads items.get(0), and
        // that index is also passed on through setIndex.
        SearchBean.SearchInfo info = items.get(position - 1);
        HjSaveArticleInfo hjInfo = new HjSaveArticleInfo();
        hjInfo.setArticleName(info.title);
        hjInfo.setId(info.detail_id);
        hjInfo.setCtime(info.ctime);
        // Type 2, the source tag "4" and the image URL set these entries apart from the search
        // page's types 0 and 1.
        hjInfo.setType(2);
        hjInfo.image_url = info.image_url;
        hjInfo.setFrom("4");
        hjInfo.setIndex(position - 1);
        if (activity != null) {
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("info", hjInfo);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }
}
