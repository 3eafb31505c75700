/*
 * Runnable that shows the thank-you toast; FeedbackCallback.onSubmitFinish posts it after a
 * successful feedback submission.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;

/**
 * 意见反馈提交成功显示提示信息
 */
class FeedbackSuccessToast implements Runnable {
	final FeedbackCallback	parent;

	FeedbackSuccessToast(FeedbackCallback parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		ToastUtils
				.show(MyApplication.getAppContext(), "提交成功," +
						"感谢您提出的宝贵意见");
	}
}
