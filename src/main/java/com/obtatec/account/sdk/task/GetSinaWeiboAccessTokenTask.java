/*
 * Passes params[0] to the bound account service and reports the token it returns to the listener
 * on the main thread.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.SinaWeiboListener;
import com.obtatec.account.sdk.utils.LogUtil;

/**
 * A Sina Weibo access token through the account app; params[0] is the token to refresh, or "".
 */
public class GetSinaWeiboAccessTokenTask extends GioneeAccountBaseTask {
	private SinaWeiboListener mListener;

	public GetSinaWeiboAccessTokenTask(SinaWeiboListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			GNAccountInterface service = getService();
			// A failed bind makes getService return null, and any exception from the remote call
			// is logged. Both paths end as null, and so as onError(null) below.
			return service == null ? null : service.getSinaWeiboAccessToken(params[0]);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Null and the empty string are both treated as failure.
		if (TextUtils.isEmpty(result)) {
			mListener.onError(null);
		} else {
			mListener.onSucess(result);
		}
	}
}
