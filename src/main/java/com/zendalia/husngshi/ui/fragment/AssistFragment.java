/*
 * Shows tool and database entries in a pull-to-refresh grid. The layout is inflated once in
 * createContentView. The Gson-parsed AssistFragmentBean is copied into the two lists handed to
 * AssistGridAdapter, and notifyDataSetChanged then redraws the grid. Pulling down calls reload,
 * and reattaching a cached view calls autoRefresh.
 */
package com.zendalia.husngshi.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.AssistFragmentBean;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshGridView;
import com.zendalia.husngshi.ui.adapter.AssistGridAdapter;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class AssistFragment extends AbsNetFragment implements PullToRefreshBase.OnRefreshListener<GridView> {

    private PullToRefreshGridView refreshGrid;
    private AssistGridAdapter adapter;
    /**
     * The same list objects are passed to the adapter, and populate clears and refills them in
     * place, never replacing them.
     */
    private ArrayList<HomepagInfo.HjItemInfo> toolList = new ArrayList<>();
    private ArrayList<HomepagInfo.HjItemInfo> databaseList = new ArrayList<>();
    private View rootView;

    @Override
    protected Object parseResponse(String response) {
        return parseAssistBean(response);
    }

    @Override
    protected void bindData(Object data) {
        populate((AssistFragmentBean) data);
    }

    @Override
    protected View createContentView() {
        View result;
        try {
            rootView = View.inflate(getActivity(), R.layout.fragment_assist_layout, null);
            refreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.gv_assist);
            // A ColorDrawable with color 0 is fully transparent, so grid items show no selection
            // highlight.
            refreshGrid.getRefreshableView().setSelector(new ColorDrawable(0));
            // Only a pull from the top of the grid starts a refresh.
            refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshGrid.setOnRefreshListener(this);
            adapter = new AssistGridAdapter(getActivity(), toolList, databaseList);
            refreshGrid.setAdapter(adapter);
            result = rootView;

            initTitleBar();
        } catch (Exception e) {
            // If inflating or wiring the layout throws, an empty TextView is returned instead.
            // adapter or refreshGrid may then be null, which populate checks for.
            result = new TextView(MyApplication.getAppContext());
        }
        return result;
    }

    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TitleBar mTitleBar = new TitleBar(activity);
            mTitleBar.setCenterText(ResourceUtils.getString(R.string.asset),
                    new AssistBackClickListener(this, mTitleBar, activity));
        }
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.TOOL_LIST_URL;
    }

    protected AssistFragmentBean parseAssistBean(String result) {
        return new Gson().fromJson(result, AssistFragmentBean.class);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onReattach() {
        if (refreshGrid != null){
            refreshGrid.autoRefresh();
        }
    }

    /**
     * Both lists are cleared first, so a null bean leaves the grid empty and switches the layout
     * via setLoading(true). If either list is non-null, even when empty, the adapter redraws and
     * the pull indicator is closed; only when both are null does it fall back to setLoading(true).
     * Example: 3 tools and a null database list give a grid of 3 items.
     */
    protected void populate(AssistFragmentBean assistBean) {
        toolList.clear();
        databaseList.clear();
        if (assistBean == null) {
            setLoading(true);
            return;
        }
        if (assistBean.getTool() != null && assistBean.getTool().size() != 0) {
            toolList.addAll(assistBean.getTool());
        }
        if (assistBean.getDatabase() != null && assistBean.getDatabase().size() != 0) {
            databaseList.addAll(assistBean.getDatabase());
        }
        if (assistBean.getTool() != null || assistBean.getDatabase() != null) {
            if (adapter != null && refreshGrid != null) {
                adapter.notifyDataSetChanged();
                refreshGrid.onRefreshComplete();
            }
        } else {
            setLoading(true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        reload();
    }

}
