/*
 * doInBackground fetches the token through getService and getBaiduPCSAccessToken, and
 * onPostExecute sends the result to exactly one listener method.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.BaiduPCSListener;
import com.obtatec.account.sdk.utils.LogUtil;

/**
 * A Baidu PCS access token through the account app; params are the code and the refresh token
 * (or "").
 */
public class GetBaiduPCSAccessTokenTask extends GioneeAccountBaseTask {
	private BaiduPCSListener mListener;

	public GetBaiduPCSAccessTokenTask(BaiduPCSListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// A missing service and any exception both become null, which onPostExecute reports
		// through onError.
		try {
			GNAccountInterface service = getService();
			// params needs two entries. With only one, params[1] throws, the exception is caught,
			// and the task also ends in onError.
			return service == null ? null : service.getBaiduPCSAccessToken(params[0], params[1]);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// An empty token counts as failure, the same as null.
		if (TextUtils.isEmpty(result)) {
			mListener.onError(null);
		} else {
			mListener.onSucess(result);
		}
	}
}
