/*
 * Shows a searchable index screen. One fetch of TAG_LIST_URL is parsed with Gson into a
 * HomepagInfo: its map of entries fills one grid in sorted order, and its class list fills a
 * second grid. A click on an entry is routed by its is_tool and is_list flags to a tool screen, a
 * detail screen or a sub-list screen, each opened with a fade. A search started from the button or
 * from the keyboard's action saves the trimmed text to preferences, opens a search screen, clears
 * the box and hides the keyboard.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;
import com.zendalia.husngshi.mode.SchoolType;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.adapter.HomeButtonAdapter;
import com.zendalia.husngshi.ui.adapter.SchoolTypeAdapter;
import com.zendalia.husngshi.ui.view.NoScroolGridView;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class GameStrategyFragment extends AbsNetFragment implements OnClickListener,OnEditorActionListener, HomeButtonAdapter.ItemClickListener{
    private View rootView;
    private HomepagInfo homepageInfo;
    private NoScroolGridView strategyGrid;
    private ArrayList<HjItemInfo> items;
    private HomeButtonAdapter itemAdapter;
    private EditText searchEdit;
    private TextView searchButton;
    private ArrayList<SchoolType> schoolTypes;
    private NoScroolGridView schoolGrid;
    private SchoolTypeAdapter schoolAdapter;
    
    @Override
    protected Object parseResponse(String jsonStr) {
        return parseHomepage(jsonStr);
    }

    @Override
    protected void bindData(Object response) {
        showHomepage((HomepagInfo) response);
    }
   
    @Override
    protected View createContentView() {
       // The root view and the entry grid are created once and kept. initViews below still runs on
       // every call and builds new lists and adapters, so both grids are empty until the next
       // bindData fills the new lists.
       if(rootView==null){
          rootView = UiUtils.inflate(R.layout.fragment_game_strategy_layout);
          strategyGrid = (NoScroolGridView) rootView.findViewById(R.id.gv_game_strategy);
       }
       initViews();
       initTitleBar();
       return rootView;
    }

    private void initTitleBar() {
        FragmentActivity activity =getActivity();
        if(activity!=null){
            TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle("\u5361\u7ec4\u5927\u5168");
            titleBar.setBackBtnEnable(new BackButtonListener(this, titleBar, activity));
        }
    }

    private void initViews() {
        searchEdit = (EditText) rootView.findViewById(R.id.ed_search);
        searchButton = (TextView) rootView.findViewById(R.id.tv_search_button);
        items = new ArrayList<HomepagInfo.HjItemInfo>();
        schoolTypes = new ArrayList<SchoolType>();
        itemAdapter = new HomeButtonAdapter(items,this);
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        strategyGrid.setAdapter(itemAdapter);
        schoolGrid = (NoScroolGridView) rootView.findViewById(R.id.nsgv_school);
        schoolAdapter = new SchoolTypeAdapter(schoolTypes,getActivity());
        schoolGrid.setAdapter(schoolAdapter);
    }

    @Override
    protected String getRequestUrl() {
       // The URL is passed to String.format with no arguments.
       return String.format(ApiUrls.TAG_LIST_URL);
    }

    protected HomepagInfo parseHomepage(String jsonStr){
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, HomepagInfo.class);
    }
    
    @Override
    protected boolean isLazyLoad() {
       return true;
    }
    
    @Override
    protected void onReattach() {
        if(strategyGrid!=null){
        }
    }
    protected void showHomepage(HomepagInfo homepage) {
        // The entry list is emptied first, so each response replaces the previous entries. The
        // class list is only appended to.
        items.clear();
        if (homepage != null) {
            homepageInfo = homepage;
            HashMap<String, HomepagInfo.HjItemInfo> list = homepageInfo.list;
            if (list != null && list.size()!=0) {
                // A HashMap has no defined key order, so the values are collected and sorted with
                // TypePositionComparator before they are shown. The keys themselves are dropped.
                Set<String> typeSet = list.keySet();
                ArrayList<HjItemInfo> mList = new ArrayList<HomepagInfo.HjItemInfo>();
                for (String typeName : typeSet) {
                    HjItemInfo info = list.get(typeName);
                    mList.add(info);
                }
                Collections.sort(mList, new TypePositionComparator(this));
                items.addAll(mList);
                ArrayList<SchoolType> classes = homepageInfo.classes;
                if(classes!=null&&!classes.isEmpty()){
                    schoolTypes.addAll(classes);
                }
                strategyGrid.requestLayout();
                itemAdapter.notifyDataSetChanged();
                schoolAdapter.notifyDataSetChanged();
            }
        }
    }
    
    
    @Override
    public void onItemClick(HjItemInfo info,int position) {
       // The checks run in order. is_tool 1 with is_list 0 opens the tool screen (position 6). Any
       // other is_list 0 opens DetailActivity with "3" and the grid position. is_list 1 opens the
       // sub-list. Any other is_list value does nothing. Example: is_tool 0, is_list 0 at position
       // 4 calls DetailActivity.open(activity, info, "3", 4).
       if(info!=null){
         Activity activity=getActivity();
            if (info.is_tool==1&&info.is_list==0) {//无子栏目也无子栏目  工具 
            if (activity != null) {
               Intent toolIntent = new Intent(activity, ReplacFragmentActivity.class);
               toolIntent.putExtra("postion", 6);
               activity.startActivity(toolIntent);
               activity.overridePendingTransition(android.R.anim.fade_in,
                     android.R.anim.fade_out);
            }
         }else if (info.is_list==0) {//非工具无子栏目
            if (activity != null) {
               DetailActivity.open(activity, info, "3",position);
            }
         } else if (info.is_list==1) {//有子栏目
            openItemDetail(info);
         }
      }
    }
    /**
     * Opens ReplacFragmentActivity with position 7 and puts the entry under extra key "7". An
     * entry that lacks apk_type_id or tags opens nothing.
     */
    private void openItemDetail(HjItemInfo info) {
      Activity activity=getActivity();
      if(activity!=null){
         Intent itemDetailIntent = new Intent(activity, ReplacFragmentActivity.class);
         if(info!=null&&info.apk_type_id!=null&&info.tags!=null){
            itemDetailIntent.putExtra("postion", 7);
            itemDetailIntent.putExtra("7", info);
            activity.startActivity(itemDetailIntent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                  android.R.anim.fade_out);
            
         }
      }
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_search_button://点击搜索按钮
            // Only the button path rejects blank input with a toast. The text is trimmed first, so
            // input made only of spaces counts as blank.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                startSearch();
                hideKeyboard();
            } else {
                ToastUtils.show(MyApplication.getAppContext(), "\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5185\u5bb9");
            }
            break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Fires on the IME search action or an Enter key's down (its up is consumed with nothing
        // more done). The text is not checked for emptiness on this path, and returning true
        // consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                startSearch();
                hideKeyboard();
            }
            handled = true;
        }
        return handled;
    }
    
    /**
     * The search word is passed through preferences under "search_word", not in the intent. The
     * intent carries only position 9 and a label under key "9". The box is cleared after the
     * screen starts, and nothing happens when there is no activity.
     */
    public void startSearch() {
        Activity activity = getActivity();
        if (activity != null) {
            Log.e("Main", "\u51c6\u5907\u83b7\u53d6\u641c\u7d22\u8bcd");
            Log.e("Main", "mEditText = " + searchEdit);
            PrefsUtils.putString("search_word", searchEdit.getText().toString().trim());
            Intent searchActivityIntent = new Intent(activity, ReplacFragmentActivity.class);
            searchActivityIntent.putExtra("postion", 9);
            searchActivityIntent.putExtra("9", "\u653b\u7565");
            activity.startActivity(searchActivityIntent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            Log.e("Main", "\u6253\u5f00\u641c\u7d22\u754c\u9762\u5b8c\u6bd5");
            searchEdit.setText("");
        }
    }
    /**
     * peekDecorView does not create the decor view, so the keyboard is hidden only when the window
     * already has a decor view with a window token. Any exception is printed and logged rather
     * than thrown.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            try {
                Window window = activity.getWindow();
                if (window != null) {
                    View peekDecorView = window.peekDecorView();
                    InputMethodManager inputMethodManager = MyApplication.getInputMethodManager();
                    IBinder windowToken = peekDecorView != null ? peekDecorView.getWindowToken() : null;
                    if (peekDecorView != null && inputMethodManager != null && windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getLogger("CompoundFragment").error("\u9690\u85cf\u865a\u62df\u952e\u76d8\u51fa\u9519");
            }
        }
    }
}
