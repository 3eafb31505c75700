/*
 * Fetches a token for the app id given as the first parameter and delivers a LoginInfo to a
 * LoginResultListener. The background step waits out a pending login by polling the shared
 * application status. It then requests the token, signed with the package name and its signature,
 * and assembles JSON text from the reply, the stored user fields and the last player record. On
 * the main thread GioneeUtil turns that text into a LoginInfo; success needs a non-empty uid and
 * token, and every other outcome calls onCancel.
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
import com.obtatec.account.sdk.utils.GioneeUtil;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.LoginInfo;

import org.json.JSONObject;

public class LocalGetGioneeTokenTask3 extends GioneeAccountBaseTask {
	private final static String TAG = "GetGioneeTokenTask";
	private LoginResultListener mListener;
	Context mContext;

	public LocalGetGioneeTokenTask3(LoginResultListener listener, Context context) {
		super(context);
		mListener = listener;
		mContext = context;
	}
	
	@Override
	public boolean needBind(){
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

		// UNLOGIN and unknown states return the unlogin JSON at once; LOGIN, and LOGINING that
		// ends in any state but UNLOGIN, continue to the token request.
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
		// hapk is sent as the package name, a colon and the signature text.
		String temp = getToken(params[0], null, mContext.getPackageName() + ":" + signatures);
		String info = null;
		// A null reply yields a fixed "get token error" JSON instead of a token result.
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
					// A reply with no "as" field throws here and leaves info null.
					token = obj.getString("as");
					// pid and player_na appear only with a stored player record and a ul field;
					// token and ul go in unquoted, so the text is valid JSON only if those server
					// values are.
					if (obj.has("ul") && pid != null) {
						String userLevel = obj.getString("ul");
						// The nickname is escaped by quote (a null one is empty); the other quoted values
						// are not, and null ones appear as the quoted text "null".
						info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username + "\",\"pid\":\"" + pid + "\",\"player_na\":" + JSONObject.quote(playerNickName) + ",\"token\":" + token + ",\"ul\":" + userLevel + "}";
					}else if (obj.has("ul")) {
						String userLevel = obj.getString("ul");
						info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username + "\",\"token\":" + token + ",\"ul\":" + userLevel + "}";
					}else {
						info = "{\"user_id\":\"" + user_id + "\",\"tel_no\":\"" + username + "\",\"token\":" +  token + "}";
					}
					// Reported to the statistics helper only on this success path.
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
	 * Builds the token request for appId and code, sets the package:signature string as hapk, runs
	 * it and returns the handler's result cast to String.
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
		if (!TextUtils.isEmpty(result)) {
			try {
				// Any exception from building the LoginInfo, or from a null LoginInfo on the next
				// line, is caught below and reported as onCancel.
				LoginInfo loginInfo = GioneeUtil.getTnLoginInfo(result);
				 if (!TextUtils.isEmpty(loginInfo.getUid()) && !TextUtils.isEmpty(loginInfo.getToken())) {
					mListener.onSucess(loginInfo);
				} else {
					mListener.onCancel(new Exception());
				}
			} catch (Exception e) {
				LogUtil.i(TAG, e.toString());
				mListener.onCancel(e);
			}

		} else {
			LogUtil.i(TAG, "result is empty");
			mListener.onCancel(new Exception());
		}
	}


}
