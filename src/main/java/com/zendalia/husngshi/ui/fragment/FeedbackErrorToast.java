/*
 * Runnable that shows the R.string.conect_exception text as a toast;
 * FeedbackCallback.onSubmitError posts it when a feedback submission fails.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * 意见反馈提交失败显示提示信息
 */
class FeedbackErrorToast implements Runnable {
	final FeedbackCallback	parent;

	FeedbackErrorToast(FeedbackCallback parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		ToastUtils
				.show(MyApplication.getAppContext(),
						ResourceUtils
								.getString(R.string.conect_exception));
	}
}
