/*
 * Runs a login call on the bound account service in the background and, if it succeeds, also
 * fetches BI info for the same first argument, then reports to a ResultListener. doInBackground
 * blocks on mLock until mGNAccountInterface is set. It passes its outcome to onPostExecute through
 * the loginSuceess and mMap fields, since the value it returns is always null.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.RemoteException;

import com.obtatec.account.sdk.listener.ResultListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class CallLoginPtTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask";
	private boolean loginSuceess;
	private ResultListener mListener;
	private HashMap<String, String> mMap;
	private Context mContext;

	public CallLoginPtTask(ResultListener listener, Context context) {
		super(context);
		mListener = listener;
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		// Waits in a loop so a wake-up that comes while the interface is still null waits again;
		// an interrupt is printed and the wait resumes.
		synchronized (mLock) {
			while (mGNAccountInterface == null) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				// Expects at least three params; a RemoteException leaves loginSuceess false,
				// which later becomes onFail.
				loginSuceess = mGNAccountInterface.callAccountLoginPt(params[0], params[1], params[2]);
				if (loginSuceess) {
					mMap = (HashMap<String, String>) mGNAccountInterface.getBIInfo(params[0]);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Wakes one thread waiting on mLock before the lock is released.
			mLock.notify();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		LogUtil.i(TAG, "onPostExecute,result=" + loginSuceess);
		if (loginSuceess) {
			String biInfoStr = null;
			// If building the JSON throws, the error is printed and onSuccess still runs, with a
			// null string.
			try {
				BiInfo biInfo = getBiInfo(mMap);
				JSONObject o = new JSONObject();
				// The JSON renames BiInfo fields: uid becomes user_id, player nickname becomes
				// player_na, player id becomes pid and tn becomes tel_no.
				o.put("user_id", biInfo.getUid());
				o.put("player_na", biInfo.getPlayerNickName());
				o.put("pid", biInfo.getPlayerId());
				o.put("tel_no", biInfo.getTn());
				biInfoStr = o.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mListener.onSuccess(biInfoStr);
		} else {
			mListener.onFail(null);
		}
	}

}
