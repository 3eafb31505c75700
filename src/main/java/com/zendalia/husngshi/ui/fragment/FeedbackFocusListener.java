/*
 * Focus listener for the feedback content box. When contentEdit gains focus it asks the input
 * method manager to show the soft keyboard. When it loses focus it hides the keyboard using that
 * field's window token.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 意见反馈界面输入框取得焦点后自动弹出键盘
 */
class FeedbackFocusListener implements View.OnFocusChangeListener {
	final IdeaFeedbackFragment	fragment;

	final InputMethodManager	inputManager;

	FeedbackFocusListener(IdeaFeedbackFragment fragment,
			InputMethodManager inputManager){
		this.fragment = fragment;
		this.inputManager = inputManager;
	}

	/**
	 * 焦点有变化执行
	 *
	 * @param view
	 * @param hasFocus
	 */
	@Override
	public void onFocusChange( View view, boolean hasFocus ) {
		if (hasFocus) {
			inputManager
					.showSoftInput(fragment.contentEdit, 0);
		} else {
			inputManager.hideSoftInputFromWindow(
					fragment.contentEdit.getWindowToken(), 0);
		}
	}
}
