/*
 * Lists the user's saved card groups page by page, loading more on pull-up. The outer
 * PullToRefreshListView has a single row holding the SwipeListView and the empty text, and
 * building that row also creates cardList and cardAdapter. LoadCardsTask queries CardGroupDao on a
 * ThreadManager thread for the page at pageIndex, ten items at a time. It posts the result to
 * RefreshHandler, which ends the refresh on the main thread and then appends the page or shows the
 * empty or no-more state. Pulling from the end advances pageIndex and loads again.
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
import com.zendalia.husngshi.manager.ThreadManager;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.ui.adapter.MyCardGroupAdapter;
import com.zendalia.husngshi.ui.article.CardGroupDao;
import com.zendalia.husngshi.ui.view.SwipeListView;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我的卡组
 */
public class MyCardGroupFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    PullToRefreshListView listView;
    SwipeListView swipeListView;
    MyCardGroupAdapter cardAdapter;
    ArrayList<CardInfoGroup> cardList;
    /**
     * Zero-based page number read by LoadCardsTask. It grows by one per pull-up and is never
     * reset, so an empty page after page 0 shows only a toast.
     */
    private int pageIndex = 0;
    private RefreshHandler refreshHandler;

    /**
     * 空view
     */
    private TextView emptyView;

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything is built on the first call only; later calls return the same list.
        if (listView == null) {
            listView = new PullToRefreshListView(MyApplication.getAppContext());
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(this);
            listView.getRefreshableView();

            // The outer list has one row that holds the real swipe list and the empty view. Those
            // fields are created when that row's getView first runs.
            CardGroupAdapter adapter = new CardGroupAdapter();
            ListView refreshView = listView.getRefreshableView();
            refreshView.setDividerHeight(0);
            refreshView.setSelector(android.R.color.transparent);

            // Created here on the main thread, so its messages are handled on the main thread,
            // where views may be changed.
            refreshHandler = new RefreshHandler(this);
            refreshView.setVerticalScrollBarEnabled(false);
            listView.setAdapter(adapter);
            // The row's views and cardList must exist before the first page can arrive.
            adapter.getView(0, null, refreshView);
            initTitleBar();
            loadCards();
        }
        return listView;
    }

    private static class RefreshHandler extends Handler{

        WeakReference<MyCardGroupFragment> fragmentRef;

        public RefreshHandler(MyCardGroupFragment fragment){
            fragmentRef=new WeakReference<MyCardGroupFragment>(fragment);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // obj is the list from queryPage and may be null or empty. The refresh indicator is
            // stopped in every case while the fragment is alive.
            ArrayList<CardInfoGroup> list = (ArrayList<CardInfoGroup>) msg.obj;
            MyCardGroupFragment thiz=fragmentRef.get();
            if(thiz!=null) {
                thiz.listView.onRefreshComplete();
                if (list != null && !list.isEmpty()) {
                    if (thiz != null) {
                        thiz.onCardsLoaded(list);
                    }
                } else {
                    // An empty result on page 0 means there are no groups, so the empty view is
                    // shown. On a later page it only means the end was reached: pageIndex 3
                    // returning nothing shows the toast and keeps the rows already loaded.
                    if (thiz.pageIndex != 0) {
                        ToastUtils.show(MyApplication.getAppContext(), "没有更多数据了");
                    } else {
                        //显示暂无更多
                        if (thiz != null) {
                            thiz.showEmpty();
                        }
                    }
                }
            }
        }
    }

    private void loadCards() {
        ThreadManager.getInstance().execute(new LoadCardsTask(this));
    }

    private static class LoadCardsTask implements Runnable {

        WeakReference<MyCardGroupFragment> fragmentRef;

        public LoadCardsTask(MyCardGroupFragment fragment){
            fragmentRef=new WeakReference<MyCardGroupFragment>(fragment);
        }

        @Override
        public void run() {
            MyCardGroupFragment thiz=fragmentRef.get();
            if(thiz!=null){
                // Runs off the main thread and reads pageIndex when it runs, not when it was
                // queued. The page size is fixed at 10.
                ArrayList<CardInfoGroup> list=CardGroupDao.getInstance(MyApplication.getAppContext()).queryPage(thiz.pageIndex,10);

                Message msg=Message.obtain();
                msg.obj=list;
                thiz.refreshHandler.sendMessage(msg);
            }
        }
    }

    // 加载卡组的回调
    protected void onCardsLoaded(ArrayList<CardInfoGroup> list) {
        if (list != null && !list.isEmpty()) {
            showList();
            // New pages are appended to the list the adapter already holds, so earlier pages stay
            // on screen.
            cardList.addAll(list);
            cardAdapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    private void showList() {
        swipeListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // Guarded because these views exist only after the row's getView has built them.
        if(swipeListView!=null&&emptyView!=null) {
            swipeListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title bar is built only when an activity is attached, and onCreateView does not try
     * again later.
     */
    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        TitleBar titleBar = new TitleBar(activity);
         titleBar.setTitle("我的卡组");
         titleBar.setBackBtnEnable(new CardGroupBackListener(this));
    }

    // 上拉加载更多
    @Override
    public void onRefresh(PullToRefreshBase<ListView> listView) {
        // Only pull-from-end triggers loading. When the footer is disabled, the no-more task is
        // posted after one second instead of loading.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            if (listView.isFooterEnabled()) {
                pageIndex++;
                loadCards();
            } else {
                ResourceUtils.postDelayed(new MyCardGroupNoMoreTask(this), 1000);
            }
        }
    }


    /**
     * Single-row adapter for the outer list. The row is the whole card-group layout, so pull-up
     * loading belongs to the outer list and the inner SwipeListView shows the cards.
     */
    class CardGroupAdapter extends BaseAdapter {

        // the row listeners reach the fragment through this
        final MyCardGroupFragment fragment = MyCardGroupFragment.this;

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
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            // 加载我的卡组布局
            if (contentView == null) {
                // The first call creates the row together with cardList and cardAdapter, which
                // onCardsLoaded relies on. The adapter is given the swipe list's right view width.
                contentView = View.inflate(MyApplication.getAppContext(),
                        R.layout.fragment_my_card_group_delete_layout, null);
                swipeListView = (SwipeListView) contentView
                        .findViewById(R.id.lv_my_card_group);
                emptyView = (TextView) contentView
                        .findViewById(R.id.tv_my_card_none);
                cardList = new ArrayList<CardInfoGroup>();
                swipeListView.setOnItemClickListener(new MyCardGroupItemClickListener(this));

                swipeListView.setSelector(android.R.color.transparent);
                 cardAdapter =new MyCardGroupAdapter(cardList, swipeListView.getRightViewWidth());
                 swipeListView.setAdapter(cardAdapter);
                cardAdapter.setListener(new MyCardGroupDeleteListener(this));

            } else {
                // Later calls reuse the row and redraw the card list only while it is shown.
                if (cardAdapter != null && swipeListView.isShown()) {
                    cardAdapter.notifyDataSetChanged();
                }
            }
            return contentView;
        }
    }
}
