/*
 * Shows a paged list of recommended videos that can be pulled from both ends. AbsNetFragment
 * drives each fetch: getRequestUrl builds the URL from the current page, parseResponse turns the
 * JSON into a VideoPageInfo with Gson, and bindData passes that to renderPage. onRefresh sets page
 * before calling reload(). renderPage reads page to decide whether to replace the list or append
 * to it. Because of this shared field, page must be changed before reload, never after.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.RecVideoBean;
import com.zendalia.husngshi.mode.VideoPageInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.adapter.RecVideoAdapter;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class CelebrityFightFragment extends AbsNetFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    private int page = 1; // 默认请求第一页
    private RecVideoAdapter adapter;
    private ArrayList<RecVideoBean> videos;
    PullToRefreshListView pullToRefresh;
    private ListView listView;

    @Override
    protected Object parseResponse(String json) {
        return parseVideoPage(json);
    }

    @Override
    protected void bindData(Object object) {
        renderPage((VideoPageInfo) object);
    }

    @Override
    protected View createContentView() {
        // The pull-to-refresh view, the ListView and its adapter are built only on the first call.
        // The adapter holds the same videos list that renderPage fills.
        if (pullToRefresh == null) {
            pullToRefresh = new PullToRefreshListView(MyApplication.getAppContext());
            pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            pullToRefresh.setOnRefreshListener(this);
            listView = pullToRefresh.getRefreshableView();
            listView.setDividerHeight(0);
            listView.setSelector(android.R.color.transparent);
            listView.setBackgroundResource(R.drawable.home_bg);
            videos = new ArrayList<RecVideoBean>();
            adapter = new RecVideoAdapter(videos, getActivity(), false);
            pullToRefresh.setAdapter(adapter);
        }
        return pullToRefresh;
    }

    /**
     * Returning to the fragment triggers a refresh through the pull-to-refresh view, which starts
     * a new fetch through onRefresh.
     */
    @Override
    protected void onReattach() {
        if (pullToRefresh != null)
            pullToRefresh.autoRefresh();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * The page number fills the first slot of the URL format and the page size, 10, fills the
     * second.
     */
    @Override
    protected String getRequestUrl() {
        String url = String.format(ApiUrls.VIDEO_LIST_URL, page, 10);
        return url;
    }

    protected VideoPageInfo parseVideoPage(String data) {
        Gson gson = new Gson();
        VideoPageInfo info = gson.fromJson(data, VideoPageInfo.class);
        return info;
    }

    /**
     * A hasmore of zero or less turns the footer off, so the next pull from the bottom posts the
     * no-more-data runnable instead of fetching. On page 1 the old items are cleared first, so a
     * refresh replaces the list rather than appending to it. A null page keeps the current items
     * and only ends the refresh indicator.
     */
    protected void renderPage(VideoPageInfo pageInfo) {
        if (pageInfo != null) {
            ArrayList<RecVideoBean> beans = pageInfo.list;
            int hasmore = pageInfo.hasmore;
            if (hasmore <= 0) {
                pullToRefresh.setFooterEnabled(false);
            }
            if (page == 1) {
                videos.clear();
            }
            if (null != beans && !beans.isEmpty()) {
                videos.addAll(beans);
                adapter.notifyDataSetChanged();
                pullToRefresh.onRefreshComplete();
            } else {
                adapter.notifyDataSetChanged();
                pullToRefresh.onRefreshComplete();
            }
        } else {
            pullToRefresh.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull from the top resets page to 1 and turns the footer back on before reloading (a
        // fresh first page may have more to load); a pull from the bottom loads the next page.
        if (pullToRefresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            if (refreshView.isHeaderEnabled()) {
                page = 0;
                page++;
                pullToRefresh.setFooterEnabled(true);
                reload();

            } else {
                // With the header disabled, the pull only ends its own refresh animation.
                refreshView.onRefreshComplete();
            }
            return;
        } else {
            if (pullToRefresh.isFooterEnabled()) {
                page++;
                reload();

            }else {
                // With the footer off, the pull from the bottom is answered by
                // CelebrityFightNoMoreDataRunnable after 1000 ms, with no request made.
                ResourceUtils.postDelayed(new CelebrityFightNoMoreDataRunnable(this),1000);
            }
        }
    }
}
