/*
 * Back button on the login title bar. It re-enables the title bar's game icon and finishes the
 * activity with a fade transition. It then hides the soft keyboard from the decor view's window.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.view.TitleBar;

/**
 * 点击登录界面标题栏返回按钮回调
 */
class LoginBackListener implements View.OnClickListener {
	final LoginFragment	fragment;

	final TitleBar		bar;

	final Activity		activity;

	LoginBackListener(LoginFragment fragment, TitleBar bar,
			Activity activity){
		this.fragment = fragment;
		this.bar = bar;
		this.activity = activity;
	}

	/**
	 * 标题栏返回被点击后执行
	 *
	 * @param view
	 */
	@Override
	public void onClick( View view ) {
		bar.setGameIconEnable();
		activity.finish();
		activity.overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
		// Hiding the keyboard is best effort. A missing window returns early, and any exception is
		// printed and logged through the fragment's logger without affecting the finish already
		// requested.
		try {
			Window window = activity.getWindow();
			if (window == null) {
				return;
			}
			View decorView = window.peekDecorView();
			InputMethodManager manager = MyApplication
					.getInputMethodManager();
			IBinder binder = decorView.getWindowToken();
			if (decorView != null && manager != null
					&& binder != null) {
				manager.hideSoftInputFromWindow(binder, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.logger.error("虚拟键盘出错");
		}
	}
}
