/*
 * Scroll listener for the search article list that clears focus and hides the soft keyboard
 * whenever the list's scroll state changes, so the keyboard does not stay open over a moving list.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.Logger;

class HomeFragmentScrollListener implements AbsListView.OnScrollListener {

    final SearchArticleFragment fragment;

    HomeFragmentScrollListener(SearchArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        try {


            InputMethodManager inputmgr = MyApplication.getInputMethodManager();
            Activity activity = fragment.getActivity();
            // Either reference can be null here, and both must exist before focus is touched.
            if (activity != null && inputmgr != null) {

                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                    // The keyboard is hidden through the focused view's window token, which is
                    // null while that view is not attached to a window.
                    IBinder iBinder = currentFocus.getWindowToken();
                    if (iBinder != null) {
                        inputmgr.hideSoftInputFromWindow(iBinder, 0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger("HomeFragment").debug("homefragment滑动隐藏键盘时出错");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
