/*
 * Saves profile fields through the bound account service interface rather than HTTP, passing
 * params[0], params[1] and each mMd field. It then reports the boolean outcome to the listener as
 * onComplete or onError.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.listener.SetUserProfileListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Md;

public class SetUserProfileTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask";

	private SetUserProfileListener mListener;
	
	private Md mMd;
	
	public SetUserProfileTask(final SetUserProfileListener listener, final Context context, final Md md) {
		super(context);
		mListener = listener;
		mMd = md;
	}

	@Override
	protected String doInBackground(final String... params) {
		LogUtil.i(TAG, "doInBackground");
		boolean sucess = false;
		// wait for the service to be bound
		synchronized (mLock) {
			if (mGNAccountInterface == null) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				// A null gnd is sent as -1.
				sucess = mGNAccountInterface.setProfileInfo(params[0], params[1],
						mMd.getFim(), mMd.getFam(), mMd.getRem(), mMd.getNim(), mMd.getGnd() == null ? -1:mMd.getGnd(), mMd.getBid() ,
						mMd.getCsl(), mMd.getPhm(), mMd.getQq(), mMd.getAdr(), mMd.getLoc(), mMd.getJob(), mMd.getEdu());
				
			} catch (Exception e) {
				// Errors as well as exceptions are logged here, and both leave sucess false.
				LogUtil.e(e);
			} catch (Error e) {
				LogUtil.e(e);
			}
			// Wakes one other thread waiting on mLock before the lock is released.
			mLock.notify();
			return String.valueOf(sucess);
		}
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		LogUtil.i(TAG, "onPostExecute,result=" + result);
		boolean success = Boolean.parseBoolean(result);
		if (success) {
			mListener.onComplete(null);
		} else {
			mListener.onError(null);
		}
	}
}
