/*
 * Fetches BI info from the bound account service for params[0]. The map is converted to a BiInfo
 * through the base getBiInfo and passed to a GetInfoListener, or onError is called when nothing
 * was obtained.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.HashMap;

public class GetBiInfoTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetBiInfoTask";

	private GetInfoListener mListener;
	private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();

	public GetBiInfoTask(GetInfoListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		// When binding did not succeed, the service is never queried, the map stays empty and the
		// listener gets onError.
		if (mIsBindSuccess) {
			synchronized (mLock) {
				if (mGNAccountInterface==null) {
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				try{
					// Any exception or error from this call is printed and leaves the map as it
					// was.
					mBiInfoMap = (HashMap<String, String>) mGNAccountInterface.getBIInfo(params[0]);
					
				}catch (Exception e) {
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
				mLock.notify();
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mBiInfoMap.isEmpty()) {
			mListener.onError(null);
		}else{
			mListener.onSucess(getBiInfo(mBiInfoMap));
		}
	}
}
