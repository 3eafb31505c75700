/*
 * getLastLoginedAppIdToken runs in doInBackground. onPostExecute parses the reply only to check
 * two fields and forwards the unparsed string on success.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * The service twin of LocalGetLastLoginedAppIdTokenTask: params are (appId) or (appId, gameAppId);
 * the account logged in for appId gets a token for gameAppId, handed on as its JSON text.
 */
public class GetLastLoginedAppIdTokenTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetLastLoginedAppIdTokenTask";
	private LoginResultListener mListener;

	public GetLastLoginedAppIdTokenTask(LoginResultListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		// The last param is the game app id, so a single param serves as both ids. For example,
		// ("a") gives appId and gameAppId both "a", and ("a", "b") gives "a" and "b".
		String gameAppId = params[params.length - 1];
		// An empty first param falls back to gameAppId. For example, ("", "b") asks with "b" for
		// both ids.
		String appId = TextUtils.isEmpty(params[0]) ? gameAppId : params[0];
		try {
			GNAccountInterface service = getService();
			return service == null ? null : service.getLastLoginedAppIdToken(appId, gameAppId);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// A null or non-JSON result throws here, is logged, and then ends in onGetTokenError.
			JSONObject obj = new JSONObject(result);
			// optString returns an empty string for a missing key, so absent and empty fields both
			// count as failure.
			if (!TextUtils.isEmpty(obj.optString("user_id")) && !TextUtils.isEmpty(obj.optString("token"))) {
				mListener.onSucess(result);
				return;
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "result=" + result);
		}
		// Reached both when parsing throws and when user_id or token is missing.
		mListener.onGetTokenError(result);
	}
}
