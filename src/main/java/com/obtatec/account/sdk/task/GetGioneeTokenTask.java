/*
 * Fetches token info for params[0] from the bound account service and delivers it to a
 * GioneeTokenListener. doInBackground blocks on mLock until mGNAccountInterface is set, calls
 * getInfo and returns the raw JSON string. onPostExecute parses that string and chooses between
 * onComplete and onError.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obtatec.account.sdk.listener.GioneeTokenListener;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGioneeTokenTask extends GioneeAccountBaseTask {

    private static final String TAG = "GetGioneeTokenTask";

    private GioneeTokenListener mListener;

    public GetGioneeTokenTask(GioneeTokenListener listener, Context context) {
        super(context);
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        synchronized (mLock) {
            // A loop, so a wake-up while the interface is still null waits again; an interrupt is
            // printed and the loop continues.
            while (mGNAccountInterface == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String gioneeAccessToken = null;
            try {
                gioneeAccessToken = mGNAccountInterface.getInfo(params[0]);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // notify runs before returning so another thread waiting on mLock can proceed once the
            // lock is released.
            mLock.notify();
            return gioneeAccessToken;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result=" + result);
        String userId = null;
        String token = null;
        String telNo = null;
        String userLevel = null;

        // A null or empty result, such as after a RemoteException, is reported to onError with a
        // generic Exception.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("user_id")) {
                    userId = obj.getString("user_id");
                }
                if (obj.has("tel_no")) {
                    telNo = obj.getString("tel_no");
                }
                if (obj.has("token")) {
                    token = obj.getString("token");
                }
                if (obj.has("ul")) {
                    userLevel = obj.getString("ul");
                }
                // user_id and token must both be non-empty; tel_no and ul are optional. For
                // example, {"user_id":"5","token":"abc","ul":"2"} gives onComplete("abc", "5",
                // null, "2").
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    mListener.onComplete(token, userId, telNo, userLevel);
                } else {
                    mListener.onError(new Exception());
                    
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                mListener.onError(e);
            }
        } else {
            LogUtil.i(TAG, "result is empty");
            mListener.onError(new Exception());
        }
    }

}
