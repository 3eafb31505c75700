/*
 * Validates the feedback form on submit and forwards it to IdeaFeedbackFragment.submitFeedback.
 * Content length is checked first, and a failure is reported in the dialog. The phone and QQ
 * fields are optional. Any non-empty phone or QQ value must pass the fragment's validator;
 * otherwise a toast asks the user to correct or clear it.
 */
package com.zendalia.husngshi.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.view.dialog.IdeaFeedbackDialog;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.regex.Pattern;

/**
 * 意见反馈提交按钮监听
 */
class FeedbackSubmitListener implements View.OnClickListener {
	final IdeaFeedbackFragment	fragment;

	final IdeaFeedbackDialog	dialog;

	FeedbackSubmitListener(IdeaFeedbackFragment fragment,
			IdeaFeedbackDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * 布局内部元素被点击后执行
	 *
	 * @param view
	 */
	@Override
	public void onClick( View view ) {
		// 获取用户填写的内容、电话号码和QQ号码
		String content = fragment.contentEdit.getText().toString();
		// Phone and QQ are trimmed, so entries of only spaces count as empty. Content is not
		// trimmed, so its spaces count toward the length.
		String phoneNumber = fragment.phoneEdit.getText().toString().trim();
		String qqNumber = fragment.qqEdit.getText().toString().trim();
		// 判断内容是否符合规定不能太多或太少（大于200,或者小于5）
		Pattern p = Pattern.compile("[0-9]");
		// Accepted content lengths are 5 to 200 characters inclusive. For example, 4 characters
		// shows the too-short hint and 201 shows the too-long hint.
		if (content.length() < 5 || content.length() > 200) { // 字数不符合要求
			if (fragment.contentEdit.getText().toString().length() < 5) {
				// 字数太少
				dialog.setHintContent(ResourceUtils
						.getString(R.string.feedback_hint_little));
				dialog.show();
			} else if (fragment.contentEdit.getText()
					.toString().length() > 200) {
				// 字数太多
				dialog.setHintContent(ResourceUtils
						.getString(R.string.feedback_hint_more));
				dialog.show();
			}
		} else if (!TextUtils.isEmpty(phoneNumber)
				&& TextUtils.isEmpty(qqNumber)) {
			if (fragment.isValidPhone(phoneNumber)) {
				fragment.submitFeedback(content, phoneNumber,
						qqNumber);
			}else{
				ToastUtils.show(MyApplication.getAppContext(), "请填写正确的手机号码或者置空");
			}

		} else if (TextUtils.isEmpty(phoneNumber)
				&& !TextUtils.isEmpty(qqNumber)) {
			if (fragment.isValidQq(qqNumber)) {
				fragment.submitFeedback(content, phoneNumber,
						qqNumber);
			}else{
				ToastUtils.show(MyApplication.getAppContext(), "请填写正确的QQ号码或者置空");
			}
		} else if (!TextUtils.isEmpty(phoneNumber)
				&& !TextUtils.isEmpty(qqNumber)) {

			// When both fields are filled, QQ is checked first, so a bad QQ is reported even if
			// the phone number is also bad.
			if (fragment.isValidQq(qqNumber)) {
				if (fragment.isValidPhone(phoneNumber)) {
					fragment.submitFeedback(content, phoneNumber,
							qqNumber);
				}else{
					ToastUtils.show(MyApplication.getAppContext(), "请填写正确的手机号码或者置空");
				}
			}else{
				ToastUtils.show(MyApplication.getAppContext(), "请填写正确的QQ号码或者置空");
			}

		} else {
			// Both contact fields are empty, so the content is submitted along with the two empty
			// strings.
			fragment.submitFeedback(content, phoneNumber,
					qqNumber);
		}
	}

}
