/*
 * Asks the bound account service whether the app id given as the first parameter is logged in, and
 * reports onLogin or onUnLogin to the listener. If binding failed it answers false at once;
 * otherwise it waits on the inherited lock until the service interface is set.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.listener.IsLoginedListener;
import com.obtatec.account.sdk.utils.LogUtil;

public class IsAccountLoginByAppidTask extends GioneeAccountBaseTask{
	private final static String TAG = "GetGioneeTokenTask";
	private IsLoginedListener mListener;

	public IsAccountLoginByAppidTask(IsLoginedListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		String resultString;
		if(!mIsBindSuccess){
			resultString = "false";
		}else{
			boolean sucess = false;
			synchronized (mLock) {
				// wait until the service connection delivers the interface
				if(mGNAccountInterface == null){
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				try {
					// If the wait is interrupted while the interface is still null, this call
					// throws a NullPointerException, which is caught below, so the result stays
					// false.
					sucess = mGNAccountInterface.isAccountLoginByAppid(params[0]);
				} catch (Exception e) {
					LogUtil.e(e);
				} catch (Error e) {
					LogUtil.e(e);
				}
				mLock.notify();
			}
			resultString = sucess + "";
		}
		return resultString;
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
