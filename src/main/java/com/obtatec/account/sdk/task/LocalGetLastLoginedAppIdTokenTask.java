/*
 * Fetches a login token for an app by reading the last player row and its host account row from
 * the local database, requesting a token over HTTP with the stored user id and decoded passkey,
 * and wrapping the reply in a JSON string. doInBackground returns that string, and onPostExecute
 * turns it into a success or error callback on mListener. getInfo is a separate blocking path that
 * reads login state from the application singleton instead of the database and waits while a login
 * is in progress.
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
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.macVerify.GetTokenHttpParVo;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalGetLastLoginedAppIdTokenTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask";
	
	private LoginResultListener mListener;
	
	public LocalGetLastLoginedAppIdTokenTask(final LoginResultListener listener, final Context context) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(final String... params) {
		LogUtil.i(TAG, "doInBackground");
		long threadId = Thread.currentThread().getId();
		LogUtil.i(TAG, "getInfo thread = " + threadId);
		String appId;
		String gameAppId;
		// With two params, the first picks the database row and the second is sent in the token
		// request. An empty first value falls back to the second, so ("", "g7") uses "g7" for
		// both. Any other length uses params[0] for both.
		if(params.length ==2){
			appId = params[0];
			gameAppId = params[1];
			if(TextUtils.isEmpty(appId)){
				appId = gameAppId;
			}
		}else{
			appId = params[0];
			gameAppId = params[0];
		}
			PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appId);
			// A missing player row and a missing host row both yield the same unlogin JSON, which
			// has no user_id, so onPostExecute reports it as a token error.
			if(playerInfoRowEntity==null){
				// not login
				String result = "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
				return result;
			}else{
				// login
				AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(playerInfoRowEntity.getU());
				if(accountInfoMainRowEntity==null){
					//unlogin
					String result = "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
					return result;
				}else{
					String userName = accountInfoMainRowEntity.getTn();
					String userId = playerInfoRowEntity.getU();
					// The passkey is stored encoded and is decoded only for this request, which is
					// made for gameAppId rather than the lookup appId.
					String response = getToken(gameAppId, playerInfoRowEntity.getU(), PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk()));
					String token = null;
					String pid = playerInfoRowEntity.getPid();
					if(response != null){
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A reply carrying status is passed through unchanged; it lacks
							// user_id and token, so it ends in onGetTokenError.
							if(jsonObject.has("status")){
								token = response;
							}else{
								// The as and ul values are spliced in without quotes, so their
								// text becomes raw JSON in the result. Only the player name goes
								// through JSONObject.quote; user id, phone and pid are inserted as
								// they are.
								String tokenStr = jsonObject.getString("as");
								if (jsonObject.has("ul")){
									String ul = jsonObject.getString("ul");
									token = "{\"user_id\":\"" + userId + "\",\"tel_no\":\"" + userName + "\",\"pid\":\"" + pid 
											+ "\",\"player_na\":" + JSONObject.quote(playerInfoRowEntity.getNa()) + ",\"token\":" + tokenStr + ",\"ul\":" + ul + "}";
								}else{
									token = "{\"user_id\":\"" + userId + "\",\"pid\":\"" + pid + "\",\"tel_no\":\"" + userName + "\",\"token\":" + tokenStr + "}";
								}
							}						
						} catch (Exception e) {
							// On a parse failure token stays null, which onPostExecute handles as
							// an empty result.
							LogUtil.e(TAG, "getInfo() exception=" + e);
							e.printStackTrace();
						}		
					}else{
						// A null HTTP reply becomes a login-status error JSON, again without
						// user_id, so it also ends in onGetTokenError.
						token = "{\"status\":\"login\",\"reason\":\"get token error\"}";
					}
					return token;
				}
			}
		
	}

	@Override
	protected void onPostExecute(final String result) {
		LogUtil.i(TAG, "onPostExecute");
		if (!TextUtils.isEmpty(result)) {
			JSONObject resultObject;
			try {
				resultObject = new JSONObject(result);
				
				String userId = null;
				String token = null;
				if(resultObject.has("user_id")){
					userId = resultObject.getString("user_id");
				}
				if(resultObject.has("token")){
					token = resultObject.getString("token");
				}
				// Success needs both user_id and token to be non-empty, and only JSON built from
				// an as reply has both. The listener then receives the whole result string, not
				// just the token.
				if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)){
					mListener.onGetTokenError(new Exception());
				}else{
					mListener.onSucess(result);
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
	
	/**
	 * Builds a token command from app id, user id and passkey, and runs its handler synchronously
	 * on the current thread. It returns the raw reply, or null for the caller to handle.
	 */
	private String getToken(final String appId, final String u, final String pk) {
		long threadId = Thread.currentThread().getId();
		String threadName = Thread.currentThread().getName();
		LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo(), new GetTokenHttpParVo(appId, u, pk));
		GetTokenGnHttpTaskHandler gnHttpTaskHandler = new GetTokenGnHttpTaskHandler(command);
		String response = (String)gnHttpTaskHandler.excute();
		return response;
	}
	
	/**
	 * Sends the same request built from an app id and a second text value; getInfo passes null for
	 * that value.
	 */
	private String getToken(final String appId, final String gvCode_text) {
		long threadId = Thread.currentThread().getId();
		String threadName = Thread.currentThread().getName();
		LogUtil.i(TAG, "ThreadId=" + threadId + ", ThreadName=" + threadName);
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo(), new GetTokenHttpParVo(appId, gvCode_text));
		GetTokenGnHttpTaskHandler gnHttpTaskHandler = new GetTokenGnHttpTaskHandler(command);
		String response = (String)gnHttpTaskHandler.excute();
		return response;
	}
	
	/**
	 * Blocks the calling thread: it may sleep in a polling loop and then performs the HTTP request
	 * inline.
	 */
	public String getInfo(final String appId) {
		long threadId = Thread.currentThread().getId();
		LogUtil.i(TAG, "getInfo thread = " + threadId);
		
		GNAccountSDKApplication mApp = GNAccountSDKApplication.getInstance();
		AccountStatus status = mApp.getStatus();
		LogUtil.i(TAG, "status = " + status);
		switch(status)
		{
		case LOGIN:
			break;
		case UNLOGIN:
			// not login
			String result = "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
			return result;		
		case LOGINING:
			// login processing
			while(AccountStatus.LOGINING ==  mApp.getStatus()){
				try {
					Thread.sleep(300);
					LogUtil.i(TAG, "WAIT FOR LOGINING");
				} catch (InterruptedException e) {
					LogUtil.e(TAG, "getInfo() exception=" + e);
					e.printStackTrace();
				}
			}
			// After the wait, UNLOGIN returns the unlogin JSON, and any other status falls through
			// to the token request.
			if(AccountStatus.UNLOGIN ==  mApp.getStatus()){
				// unlogin
				result = "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
				return result;
			}else{
				break;
			}
		default:
			result = "{\"status\":\"unlogin\",\"reason\":\"unlogin\"}";
			return result;	
		}		
		// login
		String userName = mApp.getUsername();
		String userId = mApp.getUser_id();
		String response = getToken(appId, null);
		String token = null;
		String pid = null;
		if(response != null){
			try {
				PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(appId);
				if(playerInfoRowEntity != null){
					pid = playerInfoRowEntity.getPid();
				}
				
				JSONObject jsonObject = new JSONObject(response);
				if(jsonObject.has("status")){
					token = response;
				}else{
					String tokenStr = jsonObject.getString("as");
					// pid is added only when the reply has ul and a player row exists for appId.
					// Without ul, no pid is written even if one was found.
					if (jsonObject.has("ul") && pid != null) {
						String ul = jsonObject.getString("ul");
						token = "{\"user_id\":\"" + userId + "\",\"tel_no\":\"" + userName + "\",\"pid\":\"" + pid
								+ "\",\"token\":" + tokenStr + ",\"ul\":" + ul + "}";
					} else if(jsonObject.has("ul")){
						String ul = jsonObject.getString("ul");
						token = "{\"user_id\":\"" + userId + "\",\"tel_no\":\"" + userName + "\",\"token\":" + tokenStr + ",\"ul\":" + ul + "}";
					}else {
						token = "{\"user_id\":\"" + userId + "\",\"tel_no\":\"" + userName + "\",\"token\":" + tokenStr + "}";
					}
				}
				
			} catch (Exception e) {
				LogUtil.e(TAG, "getInfo() exception=" + e);
				e.printStackTrace();
			}		
		}else{
			token = "{\"status\":\"login\",\"reason\":\"get token error\"}";
		}
		return token;
	}
}
