/*
 * Search results screen for guides or videos, chosen by the string under key "9" in the extras
 * given to setExtras, with guides as the default. createContentView inflates the layout, restores
 * the last query from the "search_word" preference and wires up the list, button and keyboard
 * listeners. Each load builds a URL from the trimmed, URL-encoded query and the current page. The
 * response is parsed by Gson into a SearchBean, and showResults adds its items to searchResults,
 * the list the adapter reads. search() and the pull gestures only set page and the footer state
 * before calling reload(), so page must be right before each request.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索结果页(攻略和视频)
 */
public class SearchArticleFragment extends AbsNetFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 1-based page to request; a new search or a top pull resets it to 1, and a bottom pull
     * increments it.
     */
    private int page = 1;
    private EditText searchInput;
    private TextView searchButton;
    PullToRefreshListView resultList;
    private LinearLayout loadingLayout;
    private TextView resultCountText;
    private SearchListAdapter resultAdapter;
    /**
     * resultAdapter is built on this same list, so items added here appear once
     * notifyDataSetChanged() is called.
     */
    private ArrayList<SearchBean.SearchInfo> searchResults;
    /**
     * Extras from setExtras; while null the page behaves as a guide search.
     */
    private Bundle arguments;
    private TextView newListHint;
    private ImageView resultImage;
    Logger logger = Logger.getLogger("SearchArticleFragment");
    private View rootView;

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
        try {
            // Any failure while inflating or wiring the views goes to the catch, which returns an
            // empty TextView instead of the search layout.
            rootView = View.inflate(MyApplication.getAppContext(), R.layout.fragment_search_layout, null);
            initViews();
            setupTitleBar();
        } catch (Exception e) {
            TextView textView = new TextView(MyApplication.getAppContext());
            return textView;
        }
        return rootView;
    }

    private void initViews() {
        // Restores the last query saved under "search_word"; VideoFragment writes it before
        // opening a search. Empty if none was saved.
        String search_word = PrefsUtils.getString("search_word", "");
        searchInput = (EditText) rootView.findViewById(R.id.ed_search);

        resultImage = (ImageView) rootView.findViewById(R.id.iv_search_result_img);
        newListHint = (TextView) rootView.findViewById(R.id.tv_search_new_list);
        searchInput.setText(search_word);

        searchButton = (TextView) rootView.findViewById(R.id.tv_search_button);
        resultList = (PullToRefreshListView) rootView.findViewById(R.id.lv_search_list);
        resultList.setOnScrollListener(new SearchArticleScrollListener(SearchArticleFragment.this));
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_loading);
        resultCountText = (TextView) rootView.findViewById(R.id.tv_search_result);
        // BOTH lets the list be pulled from the top to reload page 1 and from the bottom to load
        // the next page; both gestures arrive at onRefresh.
        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        // 封装搜索数据
        if (searchResults == null) {
            // Created only once, so a later createContentView keeps the results gathered so far
            // and the new adapter wraps the same list.
            searchResults = new ArrayList<SearchBean.SearchInfo>();
        }

        // 注册刷新和加载更多的监听事件
        resultList.setOnRefreshListener(this);
        resultList.setOnScrollListener(new HomeFragmentScrollListener(SearchArticleFragment.this));

        // 这里给各个点击事件注册监听
        searchButton.setOnClickListener(this);
        resultAdapter = new SearchListAdapter(searchResults);
        // 为ListView绑定adapter
        resultList.setAdapter(resultAdapter);
        // 为item注册点击监听
        resultList.setOnItemClickListener(this);
        searchInput.setOnEditorActionListener(this);

    }

    private void setupTitleBar() {
        FragmentActivity activity = getActivity();
        if(null != activity) {
            final TitleBar titleBar = new TitleBar(activity);
            if(arguments != null){
                String detailType = arguments.getString("9");
                titleBar.setTitle(detailType + "搜索");
            }else {
                String detailType = "攻略";
                titleBar.setTitle(detailType + "搜索");
            }
            titleBar.setBackBtnEnable(new SearchArticleBackClickListener(this, titleBar, activity));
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
        // Defaults to the guide type; only an extras value of exactly "视频" switches to the video
        // search URL.
        String type = "攻略";
        String searchText = searchInput.getText().toString().trim();
        try {
            // Encoded as UTF-8 so spaces and Chinese text can go into the query string; a space
            // becomes "+".
            searchText = URLEncoder.encode(searchText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "";
        if(arguments != null){
            type = arguments.getString("9");
        }
        if(TextUtils.equals("视频", type)){
            // Besides building the URL, this sets the hint text that showResults reveals when
            // nothing matches.
            newListHint.setText("最新视频");
            // Query, page and a fixed page size of 15 fill the format string; e.g. the second
            // bottom pull after a search sends page 3 with size 15.
            url = String.format(ApiUrls.SEARCH_VIDEO_URL, searchText,
                    page, 15);
        }else {
            newListHint.setText("最新攻略");
            url = String.format(ApiUrls.SEARCH_ARTICLE_URL, searchText,
                    page, 15);
        }
        return url;
    }

    /**
     * 解析json的方法
     * @param json json数据
     * @return 返回搜索出来的数据列表
     */
    protected SearchBean parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, SearchBean.class);
    }

    /**
     * 这里是对数据进行展示的方法
     * @param result 传过来的结果集
     */
    protected void showResults(SearchBean result) {
        ArrayList<SearchBean.SearchInfo> list;
        // Shows the list, hides the loading view that search() put up and ends any running pull
        // animation, even when result is null.
        resultList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        resultList.onRefreshComplete();
        if (result != null) {
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                searchResults.clear();
            }
            // When the server reports no more results, the footer is turned off so the next bottom
            // pull only posts the no-more-data message.
            if (result.has_more <= 0) {
                resultList.setFooterEnabled(false);
            }

            if (result.total_cnt > 0) {
                list = result.list;
                newListHint.setVisibility(View.GONE);
                String currentKey = searchInput.getText().toString().trim();
                // Long queries are shortened in the count line: ten or more characters keep the
                // first eight plus "...". E.g. a 12-character query shows 8 characters and "...",
                // while a 9-character one is shown whole.
                if (currentKey.length() >= 10) {
                    String substring = currentKey.substring(0, 8);
                    String shortKey = substring + "...";
                    resultCountText.setText("\"" + shortKey + "\"" +"共有" + result.total_cnt + "条搜索结果");
                } else {
                    resultCountText.setText("\"" + currentKey + "\"" + "共有" + result.total_cnt + "条搜索结果");
                }

                resultImage.setImageResource(R.drawable.search_result_bg);
                searchResults.addAll(list);
                resultAdapter.notifyDataSetChanged();
            } else {
                // With a zero count, whatever list the response carries is still appended, and the
                // "latest" hint set in getRequestUrl is shown above it.
                list = result.list;
                newListHint.setVisibility(View.VISIBLE);
                resultCountText.setText("抱歉!没有找到您想要的");
                resultImage.setImageResource(R.drawable.search_result_img2);
                searchResults.addAll(list);
                resultAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_button:
                // An empty or blank query only shows a toast; no request is sent.
                if(TextUtils.isEmpty(searchInput.getText().toString().trim())){
                    ToastUtils.show(MyApplication.getAppContext(), "请输入您要搜索的内容");
                }else {
                    search();
                }
                break;
        }
    }

    /**
     * 启动搜索功能，隐藏输入法
     */
    private void search() {

        // 重置page
        page = 1;
        // Old results are dropped and the list is hidden behind the loading view until showResults
        // swaps them back.
        searchResults.clear();
        resultList.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // A new query may have more pages, so the footer is re-enabled after an earlier has_more
        // of 0 turned it off.
        resultList.setFooterEnabled(true);
        Activity activity = getActivity();
        if(activity!=null) {
            try {
                // Hiding the keyboard is best effort: any exception is logged and the search still
                // goes on to reload().
                Window window = activity.getWindow();
                if(window!=null) {
                    // 得到InputMethodManager的实例
                    View peekDecorView = window.peekDecorView();
                    InputMethodManager inputMethodManager = MyApplication.getInputMethodManager();
                    IBinder windowToken = peekDecorView.getWindowToken();
                    if(peekDecorView != null && inputMethodManager != null && windowToken != null) {
                        // 如果相应的视图已经被附加了输入法，从它隐藏它
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.debug("虚拟键盘出错3");
            }

        }
        // Requests page 1 for the current input text through getRequestUrl.
        reload();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A bottom pull loads the next page only while the footer is enabled; otherwise the
        // no-more-data message is posted after 1000 ms.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // 底部加载
            if(refreshView.isFooterEnabled()){
                page++;
                reload();
            }else {
                ResourceUtils.postDelayed(new SearchArticleNoMoreDataRunnable(this), 1000);

            }
        } else {
            // 顶部刷新
            if(refreshView.isHeaderEnabled()){
                // 加载第一页
                page = 1;
                // A fresh first page may report more results, so the footer is turned back on.
                resultList.setFooterEnabled(true);
                reload();
            }else {
                // With the header disabled, the pull only ends its animation.
                resultList.onRefreshComplete();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while there are no results.
        if (searchResults != null && searchResults.size() > 0) {
            // The row position is one ahead of the list index here: position 1 reads
            // searchResults.get(0).
            SearchBean.SearchInfo searchInfo = searchResults.get(position - 1);
            HjSaveArticleInfo info = new HjSaveArticleInfo();
            info.setArticleName(searchInfo.title);
            info.setCtime(searchInfo.ctime);
            info.setFrom("107");
            String type = "攻略";
            if(arguments != null){
               type = arguments.getString("9");
            }
            // Videos are opened by id with type 1, guides by detail_id with type 0; both use the
            // source tag "107".
            if(TextUtils.equals("视频", type)){
                info.setId(searchInfo.id);
                info.setType(1);
            }else {
                info.setId(searchInfo.detail_id);
                info.setType(0);
            }
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, DetailActivity.class);
                // DetailActivity receives the HjSaveArticleInfo under the extra "info".
                intent.putExtra("info", info);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void setExtras(Bundle ex) {
        // Only stored. It is read again whenever the title, the URL or an item click needs the
        // search type, so a change applies from the next such call.
        arguments = ex;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Handles both the keyboard's search action and a hardware Enter key. Returning true
        // consumes the event, even on the key-up that does not search.
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
            // 启动搜索，隐藏键盘
            // an Enter key comes down and up: one search, on the down
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
            }
            return true;
        }
        return false;
    }
}
