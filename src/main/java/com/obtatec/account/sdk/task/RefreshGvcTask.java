/*
 * Requests a fresh bundle through the RefreshGVC HTTP handler and hands it to the listener, or
 * reports an error when none arrived.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.Bundle;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.RefreshGVCGnHttpTaskHandler;
import com.obtatec.account.sdk.core.vo.httpParVo.RefreshGVCHttpParVo;
import com.obtatec.account.sdk.listener.RefreshGvcListener;

public class RefreshGvcTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask";

	private RefreshGvcListener mListener;

	public RefreshGvcTask(final RefreshGvcListener listener, final Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	public boolean needBind() {
		return false;
	}
	
	/**
	 * Written in doInBackground and read in onPostExecute, this carries the outcome, because
	 * doInBackground always returns null.
	 */
	Bundle bundle;
	@Override
	protected String doInBackground(final String... params) {
		try {
			HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo(), new RefreshGVCHttpParVo("vtext"));
			RefreshGVCGnHttpTaskHandler gnHttpTaskHandler = new RefreshGVCGnHttpTaskHandler(command);
			bundle = (Bundle)gnHttpTaskHandler.excute();
		} catch (Exception e) {
		}

		return null;
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		// A failed or throwing request leaves bundle null and ends in onError(null).
		if (bundle == null) {
			mListener.onError(null);
		} else {
			mListener.onSucess(bundle);
		}
	}

}
