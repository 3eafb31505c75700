/*
 * Back-button handler for the search article screen: it re-enables the title bar's game icon and
 * finishes the host activity with a fade. It then hides the soft keyboard through the window's
 * token and logs any failure of that step.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.view.TitleBar;

class SearchArticleBackClickListener implements View.OnClickListener {

    final SearchArticleFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    SearchArticleBackClickListener(SearchArticleFragment fragment, TitleBar titleBar, Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs before the null check, so titleBar must not be null even when activity is.
        titleBar.setGameIconEnable();
        if (activity != null) {
            activity.finish();
            // Called after finish() so the fade pair replaces the default exit animation.
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
        if (activity != null) {
            try {
                Window window = activity.getWindow();
                if (window != null) {
                    // peekDecorView only returns an existing decor view and never creates one.
                    View decorView = window.peekDecorView();
                    InputMethodManager inputmgr = MyApplication.getInputMethodManager();
                    IBinder iBinder = decorView.getWindowToken();
                    if (decorView != null && inputmgr != null && iBinder != null) {
                        inputmgr.hideSoftInputFromWindow(iBinder, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.logger.debug("虚拟键盘出错2");
            }
        }
    }
}
