/*
 * Performs callAccountLogin with three string params on the bound account service in the
 * background and reports only success or failure to a ResultListener, passing null either way. It
 * waits on mLock until mGNAccountInterface is available and keeps the outcome in loginSuceess for
 * onPostExecute.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.RemoteException;

import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.utils.LogUtil;

public class CallLoginTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask";
	private boolean loginSuceess;
	private ResultListener mListener;

	public CallLoginTask(ResultListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		synchronized (mLock) {
			while (mGNAccountInterface == null) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				// A RemoteException leaves loginSuceess at its default of false, which
				// onPostExecute reports as onFail.
				loginSuceess = mGNAccountInterface.callAccountLogin(params[0], params[1], params[2]);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			mLock.notify();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LogUtil.i(TAG, "onPostExecute,result=" + loginSuceess);
		if (loginSuceess) {
			mListener.onSuccess(null);
		} else {
			mListener.onFail(null);
		}
	}

}
