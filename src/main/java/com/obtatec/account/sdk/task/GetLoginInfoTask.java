/*
 * getLoginInfo runs in doInBackground, and onPostExecute converts the reply with
 * GioneeUtil.getTnLoginInfo. Only the uid decides success, whereas GetGioneeTokenTask2 also
 * requires a token.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.utils.GioneeUtil;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.LoginInfo;

/**
 * The account app's logged-in account as a LoginInfo (uid, and phone number or email as the name).
 */
public class GetLoginInfoTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetLoginInfoTask";
	private GetLoginInfoListener mListener;

	public GetLoginInfoTask(GetLoginInfoListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			GNAccountInterface service = getService();
			// params are ignored, because the service method takes no arguments.
			return service == null ? null : service.getLoginInfo();
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LoginInfo loginInfo = null;
		try {
			// A parse exception is logged and leaves loginInfo null, which leads to onError.
			loginInfo = GioneeUtil.getTnLoginInfo(result);
		} catch (Exception e) {
			LogUtil.i(TAG, "result=" + result);
		}
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUid())) {
			mListener.onSucess(loginInfo);
		} else {
			// onError receives the raw reply. It is null when no service was available or the call
			// threw.
			mListener.onError(result);
		}
	}
}
