/*
 * Reads the stored user id and username from the GNAccountSDKApplication singleton with no service
 * call, so the whole task is local; onPostExecute, on the main thread, turns them into a LoginInfo
 * for the listener.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.listener.GetLoginInfoListener;
import com.obtatec.account.sdk.vo.LoginInfo;

/**
 * The local (main) account as a LoginInfo, without the account app.
 */
public class GetMainLoginInfoTask extends GioneeAccountBaseTask {
	private GetLoginInfoListener mListener;

	public GetMainLoginInfoTask(GetLoginInfoListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	/**
	 * Without a bind, mIsBindSuccess stays false, so the unbindService reached through
	 * super.onPostExecute does nothing.
	 */
	@Override
	protected boolean needBind() {
		return false;
	}

	@Override
	protected String doInBackground(String... params) {
		// The params are ignored; the user id alone decides success or failure below.
		return GNAccountSDKApplication.getInstance().getUser_id();
	}

	@Override
	protected void onPostExecute(String userId) {
		super.onPostExecute(userId);
		// Only null counts as failure here, so an empty id still produces a LoginInfo.
		if (userId == null) {
			mListener.onError(null);
		} else {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setUid(userId);
			loginInfo.setName(GNAccountSDKApplication.getInstance().getUsername());
			mListener.onSucess(loginInfo);
		}
	}
}
