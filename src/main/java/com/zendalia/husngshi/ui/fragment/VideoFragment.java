/*
 * Video section: fetches the list of video classes and shows one pager page per class with tabs
 * above it, plus a search box. createContentView inflates the layout and binds the views. The
 * response is parsed by Gson into VideoPagerTabTag, and showTabs builds a VideoTagPagerAdapter
 * from its video_classes. A search from either the button or the keyboard saves the query under
 * "search_word" and starts ReplacFragmentActivity with the "9" = "视频" extra that
 * SearchArticleFragment checks for its video mode. Searching never reloads this fragment's own
 * data.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.VideoPagerTabTag;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.adapter.VideoTagPagerAdapter;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * 视频界面
 */
public class VideoFragment extends AbsNetFragment implements View.OnClickListener, TextView.OnEditorActionListener {


    private ViewPager viewPager;

    private PagerTab tabs;
    private EditText searchInput;
    private TextView searchButton;

    /**
     * 解析数据的方法
     */
    @Override
    protected Object parseResponse(String response) {
        return parseJson(response);
    }

    /**
     * 传值给UI界面显示
     */
    @Override
    protected void bindData(Object result) {
        showTabs((VideoPagerTabTag) result);
    }

    /**
     * 实例化创建视图
     */
    @Override
    protected View createContentView() {
        View view = View
                .inflate(MyApplication.getAppContext(), R.layout.video_fragment, null);
        bindViews(view);
        return view;
    }

    /**
     * 加载数据的 Url
     */
    @Override
    protected String getRequestUrl() {
        // The class list needs no parameters, so the URL constant is used as its own format string
        // with no arguments.
        return String.format(ApiUrls.VIDEO_CLASSES_URL);
    }

    /**
     * 解析json的方法
     * @param json json数据
     * @return 把Json数据转成VideoPagerTabTag对象
     */
    protected VideoPagerTabTag parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, VideoPagerTabTag.class);
    }

    /**
     * 这里是展示数据
     *
     * @param tabInfo 传过来的分类数据
     */
    protected void showTabs(VideoPagerTabTag tabInfo) {
        if (tabInfo != null) {
            // A response without classes falls back to setLoading(true) instead of showing an
            // empty pager; a null response changes nothing.
            if (tabInfo.video_classes != null && !tabInfo.video_classes.isEmpty()) {
                // With a single class the tab strip is hidden because there is nothing to switch
                // between; the pager still shows that one page.
                if (tabInfo.video_classes.size() == 1) {
                    tabs.setVisibility(View.GONE);
                }
                VideoTagPagerAdapter adapter = new VideoTagPagerAdapter(getFragmentManager(),
                        tabInfo.video_classes);
                viewPager.setAdapter(adapter);
                // Bound after setAdapter, so the tabs attach to a pager that already has its
                // pages.
                tabs.setViewPager(viewPager);
            } else {
                setLoading(true);
            }
        }
    }

    /**
     * 绑定View
     *
     * @param view 布局根视图
     */
    private void bindViews(View view) {
        tabs = (PagerTab) view.findViewById(R.id.pt_video_layout);
        viewPager = (ViewPager) view.findViewById(R.id.vp_video_layout);
        searchInput = (EditText) view.findViewById(R.id.ed_search);
        searchButton = (TextView) view.findViewById(R.id.tv_search_button);
        // The button and the keyboard action both lead to launchSearch.
        searchButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_button:
                FragmentActivity activity = getActivity();
                if (null == activity) {
                    return;
                }
                // Blank input only shows a toast.
                String searchText = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    ToastUtils.show(MyApplication.getAppContext(), "请输入您要搜索的内容");
                    return;
                } else {
                    // Any exception from launchSearch is swallowed, so a failed launch leaves the
                    // user on this page with no message.
                    try {
                        // 隐藏软键盘
                        launchSearch(activity, searchText);
                    } catch (Exception e) {
                        // 出异常，不处理
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * 传进来一个Activity，启动新的Fragment来处理加载搜索结果
     */
    private void launchSearch(Activity activity, String searchText) {

        // The keyboard is hidden before the null and empty checks, so it closes even when no
        // search starts.
        hideKeyboard();
        if (null == activity) {
            return;
        }
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.show(MyApplication.getAppContext(), "请输入您要搜索的内容");
        } else {
            // Saved so the search page can fill its input with this query when it builds its
            // views.
            PrefsUtils.putString("search_word", searchText);
            // 打开新的视图Fragment
            Intent intent = new Intent(activity, ReplacFragmentActivity.class);
            // Extras are "postion" 9 and "9" = "视频", matching the value SearchArticleFragment
            // compares against to use the video search URL and open results as videos.
            intent.putExtra("postion", 9);
            intent.putExtra("9", "视频");
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if(activity!=null) {
            try {
                // Best effort: any exception while hiding the keyboard is logged and ignored.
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
                Logger.getLogger("CompoundFragment").error("隐藏虚拟键盘出错");
            }

        }
    }

    /**
     * 文本搜索框的添加EditorActionListener监听器，
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
            // 启动搜索，隐藏键盘
            FragmentActivity activity = getActivity();
            // an Enter key comes down and up: one search, on the down
            if (null == activity || (event != null && event.getAction() != KeyEvent.ACTION_DOWN)) {
                return true;
            }
            final String searchText = searchInput.getText().toString().trim();
            // launchSearch repeats this check; this one stops earlier with the same toast.
            if (TextUtils.isEmpty(searchText)) {
                ToastUtils.show(MyApplication.getAppContext(), "请输入您要搜索的内容");
                return true;
            } else {
                try {
                    launchSearch(activity, searchText);
                } catch (Exception ignored) {
                }
            }
            return true;
        }
        return false;
    }

}
