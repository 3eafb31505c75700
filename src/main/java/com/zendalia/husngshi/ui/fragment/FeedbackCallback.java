/*
 * Reacts to the result of a feedback submission. On success it posts a thank-you toast and
 * disables the commit button so it cannot be pressed again. It then hides the keyboard using the
 * decor view's window token and finishes the activity. On error it only posts a connection-error
 * toast.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.net.SubmitCallback;
import com.zendalia.husngshi.util.ResourceUtils;

/**
 * 意见反馈提交回调
 */
class FeedbackCallback implements SubmitCallback {
	final IdeaFeedbackFragment	fragment;

	FeedbackCallback(IdeaFeedbackFragment fragment){
		this.fragment = fragment;
	}

	/**
	 * 提交完成后执行
	 */
	@Override
	public void onSubmitFinish() {
		//提交成功，给予提示
		ResourceUtils
				.postToMainThread(new FeedbackSuccessToast(
						this));
		fragment.commitView.setClickable(false);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			// Any failure while getting the window token is printed and ignored, so the activity
			// still finishes below.
			try {
				Window window = activity.getWindow();
				if (window != null) {
					//键盘隐藏
					View view = window.peekDecorView();
					MyApplication.getInputMethodManager();
					IBinder binder = view.getWindowToken();
					fragment.hideKeyboard(binder);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 提交数据失败后执行
	 *
	 * @param message
	 * @param state
	 */
	@Override
	public void onSubmitError( String message, int state ) {
		ResourceUtils
				.postToMainThread(new FeedbackErrorToast(
						this));
	}
}
