/*
 * getInfo runs in doInBackground, and onPostExecute turns the reply into a LoginInfo with
 * GioneeUtil.getTnLoginInfo before picking the listener method.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.utils.GioneeUtil;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.LoginInfo;

/**
 * Asks the account service for a token for the app id in params[0] and hands it to the listener
 * as a LoginInfo. A result without uid or token goes to onGetTokenError.
 */
public class GetGioneeTokenTask2 extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask2";
	private LoginResultListener mListener;

	public GetGioneeTokenTask2(LoginResultListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		try {
			GNAccountInterface service = getService();
			// Only params[0] is used. If no service is available or the call throws, the result is
			// null.
			return service == null ? null : service.getInfo(params[0]);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LoginInfo loginInfo = null;
		// A parse exception is logged together with the raw text. It leaves loginInfo null, so the
		// task falls to onGetTokenError just as it would for a missing field.
		try {
			loginInfo = GioneeUtil.getTnLoginInfo(result);
		} catch (Exception e) {
			LogUtil.i(TAG, "result=" + result);
		}
		// Both uid and token must be non-empty. For example, a reply with a uid but an empty token
		// still goes to onGetTokenError, which receives the raw string, possibly null.
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUid()) && !TextUtils.isEmpty(loginInfo.getToken())) {
			mListener.onSucess(loginInfo);
		} else {
			mListener.onGetTokenError(result);
		}
	}
}
