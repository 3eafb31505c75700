/*
 * Gives every SDK task the same bracket: bind in onPreExecute, fetch through getService in
 * doInBackground, unbind in onPostExecute. The main thread and the worker share
 * mGNAccountInterface and mIsBindSuccess, so a subclass that overrides one end of the bracket must
 * still bind and unbind in pairs.
 */
package com.obtatec.account.sdk.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.obtatec.account.aidl.GNAccountInterface;
import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.constants.StringConstants;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.HashMap;

/**
 * Base of the SDK's tasks. Before the task runs it binds the GNAccountInterface service: the one of
 * the package set by setPackageName, else the account app's when it is supported, else the host
 * app's own. doInBackground waits on mLock until onServiceConnected has set mGNAccountInterface;
 * onPostExecute unbinds. Local tasks return false from needBind.
 */
public abstract class GioneeAccountBaseTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "GioneeAccountBaseTask";

	protected Context mContext;
	/**
	 * The monitor that hands the interface from the main-thread connection callback to a worker
	 * blocked in getService.
	 */
	protected final Object mLock = new Object();
	protected GNAccountInterface mGNAccountInterface;
	/**
	 * Set only by bindService and cleared by unbindService. When false, getService does not wait
	 * and unbindService does nothing.
	 */
	protected boolean mIsBindSuccess;
	private String mPackageName;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			LogUtil.i(TAG, "onServiceConnected");
			synchronized (mLock) {
				// Setting the field and notifying under the same lock means a worker that checked
				// just before cannot miss the wake-up. A worker arriving later sees the non-null
				// field and does not wait.
				mGNAccountInterface = GNAccountInterface.Stub.asInterface(service);
				mLock.notify();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			LogUtil.i(TAG, "onServiceDisconnected");
			// The interface is dropped here, but mIsBindSuccess keeps its value until
			// unbindService.
			mGNAccountInterface = null;
		}
	};

	public GioneeAccountBaseTask(Context context) {
		mContext = context;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	protected boolean needBind() {
		return true;
	}

	@Override
	protected void onPreExecute() {
		// needBind is asked before each bind, so a subclass returning false never touches the
		// service.
		if (needBind()) {
			bindService();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		unbindService();
	}

	protected void bindService() {
		Intent intent = new Intent(GNAccountInterface.class.getName());
		// An explicit package wins. Without one, the account app's package is used if supported,
		// otherwise this app's own package. For example, with mPackageName empty and no account
		// app, the intent targets mContext.getPackageName().
		if (!TextUtils.isEmpty(mPackageName)) {
			intent.setPackage(mPackageName);
		} else if (GioneeAccount.isAmigoAccountSupport(mContext)) {
			intent.setPackage(GioneeAccount.GIONEE_ACCOUTN_PACKAGE_NAME);
		} else {
			intent.setPackage(mContext.getPackageName());
		}
		try {
			// If bindService throws, mIsBindSuccess keeps its previous value, false for a fresh
			// task, so getService returns at once instead of waiting forever.
			mIsBindSuccess = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		LogUtil.i(TAG, "bindService " + intent.getPackage() + " " + mIsBindSuccess);
	}

	protected void unbindService() {
		// The flag is cleared before unbinding, so a second call, even after a thrown exception,
		// does not unbind twice.
		if (mIsBindSuccess) {
			mIsBindSuccess = false;
			try {
				mContext.unbindService(mServiceConnection);
			} catch (Exception e) {
				LogUtil.e(e);
			}
		}
	}

	/**
	 * Waits for the bound service, as GetGioneeTokenTask and its like do inline; null when the bind failed.
	 */
	protected GNAccountInterface getService() {
		synchronized (mLock) {
			// Waits only when a bind was accepted and the connection has not yet arrived. After an
			// interrupt, the value returned may still be null.
			if (mIsBindSuccess && mGNAccountInterface == null) {
				try {
					mLock.wait();
				} catch (InterruptedException e) {
					LogUtil.e(e);
				}
			}
			return mGNAccountInterface;
		}
	}

	/**
	 * A BiInfo from the service's map, keyed as GetBiInfoLocalTask keys its own.
	 */
	protected BiInfo getBiInfo(HashMap<String, String> map) {
		BiInfo biInfo = new BiInfo();
		biInfo.setUid(map.get("u"));
		biInfo.setTn(map.get("tn"));
		biInfo.setPlayerId(map.get("pid"));
		biInfo.setPlayerNickName(map.get(StringConstants.PLAYER_NICKNAME));
		biInfo.setPk(map.get("pk"));
		return biInfo;
	}
}
