/*
 * Scroll listener for the search article result list that clears focus and hides the soft keyboard
 * each time the scroll state changes. Failures are printed and logged instead of thrown.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.Logger;

class SearchArticleScrollListener implements AbsListView.OnScrollListener {

    final SearchArticleFragment fragment;

    SearchArticleScrollListener(SearchArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        try {


            InputMethodManager inputmgr = MyApplication.getInputMethodManager();
            Activity activity = fragment.getActivity();
            // getActivity() is null once the fragment is detached, and both it and the input
            // manager must be present before focus is touched.
            if (activity != null && inputmgr != null) {

                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                    // Hiding goes through the focused view's window token, which is null while
                    // that view is not attached to a window.
                    IBinder iBinder = currentFocus.getWindowToken();
                    if (iBinder != null) {
                        inputmgr.hideSoftInputFromWindow(iBinder, 0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger("SearcArticle").debug("SearcArticle滑动隐藏键盘时出错");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
