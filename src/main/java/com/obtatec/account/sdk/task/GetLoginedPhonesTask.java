/*
 * getLoginedTns runs in doInBackground. The list is handed over through the mPhones field rather
 * than the String result, which is always null.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.listener.GnAccountListener;
import com.obtatec.account.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers that have logged in to the account app, as an ArrayList of String.
 */
public class GetLoginedPhonesTask extends GioneeAccountBaseTask {
	private GnAccountListener mListener;
	/**
	 * Written in doInBackground and read in onPostExecute. It is null when there is no service,
	 * when the call throws, or when the service returns a null list.
	 */
	private List<String> mPhones;

	public GetLoginedPhonesTask(GnAccountListener listener, Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			GNAccountInterface service = getService();
			mPhones = service == null ? null : service.getLoginedTns();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		// The return value is unused; onPostExecute reads mPhones instead.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mPhones == null) {
			mListener.onError(null);
		} else {
			// The listener gets a fresh ArrayList copy, so changes it makes do not reach mPhones.
			mListener.onComplete(new ArrayList<String>(mPhones));
		}
	}
}
