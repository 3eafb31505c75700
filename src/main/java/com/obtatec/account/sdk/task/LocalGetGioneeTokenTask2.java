/*
 * Fetches a token for the app id given as the first parameter and hands a JSON login result to a
 * LoginResultListener. The background step first waits out a pending login by polling the shared
 * application status. It then requests the token, signed with the package name and its signature,
 * and builds JSON text from the server reply, the stored user fields and the last player record.
 * onPostExecute parses that text on the main thread and calls onSucess only when both user_id and
 * token are non-empty; every other outcome, including a null result, ends in onGetTokenError.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.AccountStatus;
import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.GetTokenGnHttpTaskHandler;
import com.obtatec.account.sdk.core.statics.StaticsAssistant;
import com.obtatec.account.sdk.core.utils.SignUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalGetGioneeTokenTask2 extends GioneeAccountBaseTask {
    private final static String TAG = "GetGioneeTokenTask";
    private LoginResultListener mListener;
    Context mContext;

    public LocalGetGioneeTokenTask2(LoginResultListener listener, Context context) {
        super(context);
        mListener = listener;
        mContext = context;
    }

    @Override
    public boolean needBind() {
        return false;
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.i(TAG, "doInBackground");
        long threadId = Thread.currentThread().getId();
        GNAccountSDKApplication mApp = GNAccountSDKApplication.getInstance();
        LogUtil.i(TAG, "getInfo thread = " + threadId);
        AccountStatus status = mApp.getStatus();
        LogUtil.i(TAG, "status = " + status);
        // Only LOGIN, or LOGINING that ends in a state other than UNLOGIN, goes on to the token
        // request; UNLOGIN and any other state return the fixed unlogin JSON.
        switch (status) {
            case UNLOGIN:
                return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
            case LOGINING:
                // poll until the pending login has finished
                while (AccountStatus.LOGINING == mApp.getStatus()) {
                    try {
                        Thread.sleep(300);
                        LogUtil.i(TAG, "WAIT FOR LOGINING");
                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, "getInfo() exception=" + e);
                        e.printStackTrace();
                    }
                }

                if (AccountStatus.UNLOGIN == mApp.getStatus()) {
                    return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
                }
                break;
            case LOGIN:
                break;

            default:
                return "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
        }

        String username = mApp.getUsername();
        String user_id = mApp.getUser_id();
        String signatures = new SignUtil(mContext).getSign(mContext.getPackageName());
        // The hapk value sent with the request is the package name and its signature joined by a
        // colon, for example "com.example.app:" followed by the signature text.
        String temp = getToken(params[0], null, mContext.getPackageName() + ":" + signatures);
        String info = null;
        // A null reply becomes the fixed "get token error" JSON, which has no user_id or token and
        // so ends in onGetTokenError.
        if (temp != null) {
            try {
                String token;
                String pid = null;
                String playerNickName = null;
                PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(params[0]);
                if(playerInfoRowEntity != null){
                	pid = playerInfoRowEntity.getPid();
                	playerNickName = playerInfoRowEntity.getNa();
                }
                final JSONObject obj = new JSONObject(temp);
                // a "status" field means the server returned an error response
                if (obj.has("status")) {
                    info = temp;
                } else {
                    // The server's "as" field is the token; a reply without it throws here,
                    // leaving info null.
                    token = obj.getString("as");
                    // pid and player_na are added only when a stored player record exists and the
                    // reply has ul; token and ul are spliced in without quotes, so the text parses
                    // later only if those server values are valid JSON themselves.
                    if (obj.has("ul") && pid != null) {
                        String userLevel = obj.getString("ul");
                        // The nickname is escaped by quote (a null one is empty); the other quoted values
                        // are not, and a null one is written as the text "null" in quotes.
                        info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username + "\",\"pid\":\"" + pid + "\",\"player_na\":" + JSONObject.quote(playerNickName) + ",\"token\":" + token + ",\"ul\":" + userLevel + "}";
                    } else if (obj.has("ul")) {
                        String userLevel = obj.getString("ul");
                        info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username + "\",\"token\":" + token + ",\"ul\":" + userLevel + "}";
                    } else {
                        info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username + "\",\"token\":" + token + "}";
                    }
                    // The call is reported to the statistics helper only on this success path,
                    // never for a status reply or a failed parse.
                    StaticsAssistant.getInstance().submitCallInterfaceResult(params[0], "\u83b7\u53d6Token");
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "getInfo() exception=" + e);
                e.printStackTrace();
            }
        } else {
            info = "{\"status\":\"login\",\"reason\":\"get token error\"}";
        }

        LogUtil.i(TAG, "info length=" + (info == null ? 0 : info.length()));
        return info;
    }

    /**
     * Sends the same request as the three-argument form but without a hapk value.
     */
    private String getToken(String appId, String gvCode_text) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);
        return (String) new GetTokenGnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(), new GetTokenHttpParVo(appId, gvCode_text)))
                .excute();
    }

    /**
     * Builds the token request for appId with the given code, sets the package:signature string as
     * hapk, runs it and returns the handler's result cast to String.
     */
    private String getToken(String appId, String gvCode_text, String signatures) {
        long threadId = Thread.currentThread().getId();
        String threadName = Thread.currentThread().getName();
        LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);
        GetTokenHttpParVo getTokenHttpParVo = new GetTokenHttpParVo(appId, gvCode_text);
        getTokenHttpParVo.setHapk(signatures);
        return (String) new GetTokenGnHttpTaskHandler(new HttpTaskCommand(new HttpTaskCommandAssistInfo(), getTokenHttpParVo))
                .excute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        LogUtil.i(TAG, "onPostExecute,result empty=" + TextUtils.isEmpty(result));
        // An empty or null result, as from a failed parse in doInBackground, goes straight to
        // onGetTokenError with a plain Exception.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String userId = null;
                String tel = null;
                String token = null;
                String userLevel = null;
                if (obj.has("user_id")) {
                    userId = obj.getString("user_id");
                }
                if (obj.has("tel_no")) {
                    tel = obj.getString("tel_no");
                }
                if (obj.has("token")) {
                    token = obj.getString("token");
                }
                if (obj.has("ul")) {
                    userLevel = obj.getString("ul");
                }
                // Success needs a non-empty user_id and token; the unlogin and status replies lack
                // both and so report an error. The listener gets the parsed object re-serialized,
                // not the original text.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                    mListener.onSucess(obj.toString());
                } else {
                    mListener.onGetTokenError(new Exception());
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, e.toString());
                mListener.onGetTokenError(e);
            }

        } else {
            LogUtil.i(TAG, "result is empty");
            mListener.onGetTokenError(new Exception());
        }
    }


}
