/*
 * Fetches a profile string from the account service for params[0] and params[1]. It binds for this
 * task alone and unbinds before the inherited result handling runs.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.GetUserProfileListener;
import com.obtatec.account.sdk.utils.LogUtil;

/**
 * The service twin of LocalGetUserProfileTask: the account service answers the profile request
 * for (appId, uid), and the local task's onPostExecute turns it into an Md.
 */
public class GetUserProfileTask extends LocalGetUserProfileTask {

	public GetUserProfileTask(GetUserProfileListener listener, Context context) {
		super(listener, context);
	}

	@Override
	protected void onPreExecute() {
		// Binds unconditionally, skipping the needBind check made by the base onPreExecute.
		bindService();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			GNAccountInterface service = getService();
			// The two params are passed in order. With fewer than two, the array access throws,
			// which is logged and ends as null.
			return service == null ? null : service.getProfileInfo(params[0], params[1]);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Unbinding first frees the connection even if the inherited handling throws. The cleared
		// mIsBindSuccess makes any later unbindService call a no-op.
		unbindService();
		super.onPostExecute(result);
	}
}
