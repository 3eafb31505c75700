/*
 * Lists the card groups of one SchoolType, taken from extras key "20", page by page. Pulling from
 * the start reloads page 1 and pulling from the end loads the next page. The overrides give
 * AbsNetFragment the request URL, Gson parsing into SchoolTypeInfo and binding into the adapter,
 * and onRefresh calls reload after changing page. Binding clears the list on page 1, appends later
 * pages, and disables the footer once has_more is 0 or less. The static LoadingLayout.mBg_Color is
 * 1 while this view exists and is set back to 0 in onDestroyView.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.mode.SchoolType;
import com.zendalia.husngshi.mode.SchoolTypeInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.pulltorefresh.library.internal.LoadingLayout;
import com.zendalia.husngshi.ui.adapter.CardGroupAdapter;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class SchoolTypeFragment extends AbsNetFragment implements
        com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

    private ArrayList<CardInfoGroup> cardGroups;
    private CardGroupAdapter adapter;
    /**
     * Pages count from 1; a pull from the start resets it to 1 and a pull from the end adds one.
     */
    private int page = 1;

    PullToRefreshListView pullListView;
    private ListView innerListView;
    private TitleBar titleBar;
    private View rootView;
    private Bundle arguments;


    private SchoolType schoolType;

    @Override
    protected Object parseResponse(String response) {
        return parseSchoolType(response);
    }

    @Override
    protected void bindData(Object data) {
        showSchoolTypes((SchoolTypeInfo) data);
    }

    @Override
    protected View createContentView() {
        // Built once; later calls return the same view together with its loaded groups.
        if (rootView == null) {
            rootView = UiUtils.inflate(R.layout.fragment_my_card_group);
            pullListView = (PullToRefreshListView) rootView.findViewById(R.id.liupai);
            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            // Static value shared by every LoadingLayout; onDestroyView restores it to 0.
            LoadingLayout.mBg_Color = 1;
            innerListView = pullListView.getRefreshableView();
            innerListView.setDividerHeight(20);
            innerListView.setSelector(android.R.color.transparent);
            pullListView.setBackgroundResource(R.drawable.school_type_background);
            cardGroups = new ArrayList<>();
            if (arguments != null) {
                // schoolType stays null without extras; the title then falls back to "流派" and the
                // request uses class id 0.
                schoolType = (SchoolType) arguments.getSerializable("20");
            }

            setupTitleBar();

            pullListView.setOnRefreshListener(this);
            adapter = new CardGroupAdapter(cardGroups, getActivity());
            pullListView.setAdapter(adapter);

        }
        return rootView;
    }

    private void setupTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            titleBar = new TitleBar(activity);
            if (schoolType != null) {
                titleBar.setTitle(schoolType.class_name);
            } else {

                titleBar.setTitle("流派");
            }

            titleBar.setBackBtnEnable(new SchoolTypeBackClickListener(this, activity));
        }
    }

    @Override
    public void onDestroyView() {
        LoadingLayout.mBg_Color = 0;
        super.onDestroyView();
    }

    @Override
    protected String getRequestUrl() {
        int classId = 0;
        if (schoolType != null) {
            classId = schoolType.id;
        }
        // Example: class id 7 on page 2 fills the URL with 7, 2 and 10, where 10 is the page size.
        return String.format(ApiUrls.CARD_GROUP_LIST_URL, classId, page, 10);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onReattach() {
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
    }

    protected SchoolTypeInfo parseSchoolType(String string) {
        return new Gson().fromJson(string, SchoolTypeInfo.class);
    }

    protected void showSchoolTypes(SchoolTypeInfo typeInfo) {
        if (typeInfo != null) {
            // A has_more of 0 or less marks the last page; with the footer off, the next end pull
            // posts SchoolTypeNoMoreDataRunnable instead of loading.
            if (typeInfo.has_more <= 0) {
                pullListView.setFooterEnabled(false);
            }
            // Page 1 replaces the current groups, and later pages append to them.
            if (page == 1) {
                cardGroups.clear();
            }
            if (typeInfo.list != null && !typeInfo.list.isEmpty()) {
                cardGroups.addAll(typeInfo.list);
                Log.e("Main", "mList = " + cardGroups.toString());
                adapter.notifyDataSetChanged();
                pullListView.onRefreshComplete();
            } else {
                // Still notifies when the list is empty, so a cleared page 1 is redrawn as empty.
                adapter.notifyDataSetChanged();
                pullListView.onRefreshComplete();
            }

        } else {
            // A null parse result only ends the spinner and keeps the rows already shown.
            pullListView.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            if (refreshView.isFooterEnabled()) {
                page++;
                reload();
            } else {
                ResourceUtils.postDelayed(new SchoolTypeNoMoreDataRunnable(
                        this), 1000);
            }

        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // When the header is disabled, the refresh is only ended and page is left unchanged.
            if (refreshView.isHeaderEnabled()) {
                page = 1;
                // Turns the footer back on in case the last page turned it off, so paging can
                // start again from page 1.
                pullListView.setFooterEnabled(true);
                reload();
            } else {
                pullListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        this.arguments = extras;
    }

}
