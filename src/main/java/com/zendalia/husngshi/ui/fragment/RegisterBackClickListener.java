/*
 * Back-button handler for the register screen: it re-enables the title bar's game icon and closes
 * the host activity with a fade. It then hides any open soft keyboard through the window's token.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.view.TitleBar;

class RegisterBackClickListener implements View.OnClickListener {

    final RegisterFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    RegisterBackClickListener(RegisterFragment fragment, TitleBar titleBar,
                              Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        titleBar.setGameIconEnable();
        activity.finish();
        // Placed after finish() so the fade animations replace the default exit transition.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Failures while hiding the keyboard are swallowed; finish() has already been called by
        // then.
        try {
            Window window = activity.getWindow();
            if (window != null) {
                // peekDecorView returns the decor view only if it already exists, without creating
                // one.
                View decorView = window.peekDecorView();
                InputMethodManager inputmgr = MyApplication.getInputMethodManager();
                IBinder iBinder = decorView.getWindowToken();
                if (decorView != null && inputmgr != null && iBinder != null) {
                    inputmgr.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        } catch (Exception e) {

        }
    }
}
