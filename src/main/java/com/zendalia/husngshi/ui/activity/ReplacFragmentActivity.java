/*
 * Shows one fragment chosen by the caller. onCreate reads the position extra and asks
 * FragmentFactory for that fragment, passing all extras when a serializable argument is present,
 * then places it into fl_content. Back finishes the activity, and touches outside a focused
 * EditText hide the keyboard as in MainActivity.
 */
package com.zendalia.husngshi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.fragment.FragmentFactory;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * 替换Fragment的Activity
 * 
 */
public class ReplacFragmentActivity extends FragmentActivity {
	public static String finishAction = "finish";
	/**
	 * Intent key for the fragment position; callers must use this exact spelling.
	 */
	public static final String POSITION_EXTRA = "postion";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.activity_list_info_layout);
		} catch (Exception e) {
			finish();
		}
		Intent intent = getIntent();
		// A missing position defaults to 0. The argument is looked up under the position written
		// as a string, so position 5 reads the extra named 5. When it is present, every extra goes
		// to the factory.
		int position = intent.getIntExtra(POSITION_EXTRA, 0);
		Fragment fragment;
		Object serializable = intent.getSerializableExtra("" + position);
		if (serializable != null) {// 有参活动列表
			fragment = FragmentFactory.createFragment(position,
					intent.getExtras());
		} else {// 无参列表
			fragment = FragmentFactory.createFragment(position);
		}
		// A null fragment from the factory leaves the content container empty.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fl_content, fragment).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish and returns true, consuming the key; other keys get the default
		// handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Same keyboard hiding as in MainActivity: on ACTION_DOWN outside a focused EditText the
	 * keyboard is hidden, and the event always reaches super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		/* Touch外边编辑框隐藏键盘BEGIN */
		try {
			if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
				View v = getCurrentFocus();
				if (isTouchOutsideEditText(v, ev)) {
					IBinder token = v.getWindowToken();
					hideKeyboard(token);
				}
			}
		} catch (Exception e) {
		}
		/* Touch外边编辑框隐藏键盘END */
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 是否是点击 EditText 以外的区域
	 * 
	 * @param v
	 *            当前被获取焦点的 view
	 * @param event
	 *            touch 事件
	 * @return true or false
	 */
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		try {
			if (v != null && (v instanceof EditText)) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
						+ v.getWidth();
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					// click on EditText
					return false;
				} else {
					// click on outside EditText
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 隐藏键盘
	 * 
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		try {
			if (token != null) {
				InputMethodManager im = MyApplication.getInputMethodManager();
				if (im != null) {
					im.hideSoftInputFromWindow(token,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		} catch (Exception e) {
		}
	}
}
