/*
 * Paged list of videos for one video sub-class, given as a serializable Home_Tags_Bean under
 * "video_bean" in the extras. createContentView builds the pull-to-refresh list and its adapter
 * once and reuses them. Each request sends the bean's id, the current page and a page size of 10.
 * The Gson-parsed VideoPageInfo is added to videos, the list the adapter reads, with page 1
 * replacing it, and the pull gestures move page and the footer before reload(). On reattach the
 * list starts its own refresh.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.Home_Tags_Bean;
import com.zendalia.husngshi.mode.RecVideoBean;
import com.zendalia.husngshi.mode.VideoPageInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.adapter.RecVideoAdapter;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class ViedeoInfoFragment extends AbsNetFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    private Bundle arguments;
    private Home_Tags_Bean tagBean;
    private RecVideoAdapter adapter;
    PullToRefreshListView listView;
    private ListView refreshableList;
    /**
     * Backs the adapter; cleared on page 1 and appended to on later pages.
     */
    private ArrayList<RecVideoBean> videos;
    private int page = 1;

    @Override
    protected Object parseResponse(String response) {
        return parseJson(response);
    }

    @Override
    protected void bindData(Object result) {
        showVideos((VideoPageInfo) result);
    }

    @Override
    protected View createContentView() {
        if (arguments != null) {
            // Read on every createContentView, so new extras take effect from the next view
            // creation and request.
            tagBean = (Home_Tags_Bean) arguments.getSerializable("video_bean");
        }
        if (listView == null) {
            listView = new PullToRefreshListView(
                    MyApplication.getAppContext());
            listView.setMode(PullToRefreshBase.Mode.BOTH);

            listView.setOnRefreshListener(this);
            refreshableList = listView.getRefreshableView();
            refreshableList
                    .setSelector(android.R.color.transparent);
            refreshableList.setVerticalScrollBarEnabled(false);
            videos = new ArrayList<RecVideoBean>();
            adapter = new RecVideoAdapter(videos, getActivity(), false);
            listView.setAdapter(adapter);
        }
        return listView;
    }

    @Override
    protected void onReattach() {
        if (listView != null) {
            // Refreshes through the list's own autoRefresh, not by calling reload() directly;
            // nothing happens before the list has been built.
            listView.autoRefresh();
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
        // Sub-class id 0 is sent when no bean was given; e.g. id 7 on page 2 fills the format with
        // 7, 2, 10.
        int tagId = 0;
        if (tagBean != null) {
            tagId = tagBean.id;
        }
        return String.format(ApiUrls.VIDEO_SUB_CLASS_LIST_URL, tagId, page,
                10);
    }

    /**
     * 解析json
     */
    protected VideoPageInfo parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, VideoPageInfo.class);
    }

    /**
     * 展示结果
     */
    protected void showVideos(VideoPageInfo pageInfo) {
        if (pageInfo != null) {
            ArrayList<RecVideoBean> ls = pageInfo.list;

            // A hasmore of 0 or less disables the footer and stops the animation; the items below
            // are still added.
            if (pageInfo.hasmore <= 0) {
                listView.setFooterEnabled(false);
                listView.onRefreshComplete();
            }
            if (page == 1) {
                videos.clear();
            }
            if (ls != null && !ls.isEmpty()) {
                videos.addAll(ls);
                // Dividers of 20 and the page background apply once two or more videos are shown,
                // counting items from earlier pages; a single video keeps the plain list.
                if (videos.size() > 1) {
                    refreshableList.setDividerHeight(20);
                    refreshableList.setBackgroundColor(ResourceUtils.getColor(R.color.home_color_bg));
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            } else {
                listView.onRefreshComplete();
            }
        } else {
            // A null page only ends the animation and leaves the list as it was.
            listView.onRefreshComplete();
        }
    }

    /**
     * listView下拉刷新回调
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only a pull from the top with the header enabled resets to page 1 (and turns the footer
        // back on: a fresh first page may have more). Every other pull is a request for more.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && listView.isHeaderEnabled()) {
            // 顶部刷新，加载第一页
            page = 1;
            listView.setFooterEnabled(true);
            reload();
        } else if (refreshView.isFooterEnabled()) {
            page++;
            reload();

        } else {
            // With the footer off, the no-more-data runnable runs after 1000 ms.
            ResourceUtils.postDelayed(new VideoInfoNoMoreDataRunnable(this), 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 重新设置参数
     */
    @Override
    public void setExtras(Bundle ex) {
        // Only stored; it is read on the next createContentView.
        arguments = ex;
    }
}
