/*
 * Focus listener for the phone-number field. On focus it switches the field to phone input type
 * and shows the soft keyboard. On blur it hides the keyboard using the field's window token.
 */
package com.zendalia.husngshi.ui.fragment;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 意见反馈界面输入手机号码输入框取得焦点后自动弹出键盘
 */
class FeedbackNumberFocusListener implements View.OnFocusChangeListener {
	final IdeaFeedbackFragment	fragment;

	final InputMethodManager	inputManager;

	FeedbackNumberFocusListener(IdeaFeedbackFragment fragment,
			InputMethodManager inputManager){
		this.fragment = fragment;
		this.inputManager = inputManager;
	}

	/**
	 * 焦点有变化时执行
	 *
	 * @param view
	 * @param hasFocus
	 */
	@Override
	public void onFocusChange( View view, boolean hasFocus ) {
		if (hasFocus) {
			// The input type is set before showSoftInput so the keyboard opens in phone layout.
			fragment.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			inputManager
					.showSoftInput(fragment.phoneEdit, 0);
		} else {
			inputManager.hideSoftInputFromWindow(
					fragment.phoneEdit.getWindowToken(), 0);
		}
	}
}
