/*
 * Checks on a background thread whether a player record is stored locally for the app id given as
 * the first parameter, and reports the answer to an IsLoginedListener on the main thread through
 * onLogin or onUnLogin.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.listener.IsLoginedListener;
import com.obtatec.account.sdk.utils.LogUtil;

public class IsAccountLoginByAppidLocalTask extends GioneeAccountBaseTask{
	private final static String TAG = "GetGioneeTokenTask";
	private IsLoginedListener mListener;

	public IsAccountLoginByAppidLocalTask(IsLoginedListener listener, Context context) {
		super(context);
		mListener = listener;
	}
	@Override
	protected boolean needBind(){
		return false;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		// a stored player record for this app id counts as logged in
		 PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(params[0]);
		 // Returns "true" or the empty string; Boolean.parseBoolean in onPostExecute turns the
		 // empty string into false, so a missing record ends in onUnLogin.
		 if(playerInfoRowEntity == null)
		     return "";
		 else
		     return "true";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LogUtil.i(TAG, "onPostExecute,result=" + result);
		boolean success = Boolean.parseBoolean(result);
		if (success) {
			mListener.onLogin();
		} else {
			mListener.onUnLogin();
		}
	}

}
