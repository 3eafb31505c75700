/*
 * Extends GNAccountReceiver and replaces its onReceive, reusing the inherited action and extra-key
 * constants. A mobile-change broadcast becomes a Phone, with the number as its name plus the uid,
 * and goes to the ChangeMobileListener registered under CHANGE_MOBILE_RECEIVER. A login-result
 * broadcast goes to the listeners under LOGIN_RECEIVER and GET_LOGINED_TOKEN_LISTENER. On login
 * both are notified, the token one through a GetGioneeTokenLimitSucessTask. On any other result
 * only the LOGIN_RECEIVER listener gets onLoginout.
 */
package com.obtatec.account.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.listener.ChangeMobileListener;
import com.obtatec.account.sdk.listener.LoginStatusListener;
import com.obtatec.account.sdk.task.GetGioneeTokenLimitSucessTask;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.Phone;

public class GNAccountChangePhoneReceiver extends GNAccountReceiver{

	private static final String NEW_PHONE_NUMBER="newPhoneNumber";
	private static final String NEW_PHONE_UID="newPhoneUid";
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e(intent.getAction());
		if(intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)){
			String newPhoneNumber=intent.getExtras().getString(NEW_PHONE_NUMBER);
			String uid=intent.getExtras().getString(NEW_PHONE_UID);
			GioneeAccount.getInstance(context.getApplicationContext());
			ChangeMobileListener changeMobileListener=(ChangeMobileListener)GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
			// The Phone is built even when no listener is registered; a field stays null when its
			// extra key is absent.
			Phone phone = new Phone();
			phone.setName(newPhoneNumber);
			phone.setUid(uid);
			if(changeMobileListener !=null){
				changeMobileListener.onChange(phone);
			}
		}else if(intent.getAction().equals(ACCOUNT_LOGIN_MSG_BROADCAST_ACTION)){
			try {
				String loginResult=intent.getExtras().getString(LOGIN_RESULT);
				String uid=intent.getExtras().getString(UID);

				GioneeAccount.getInstance(context.getApplicationContext());
				LoginStatusListener loginStatusListener=(LoginStatusListener)GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.LOGIN_RECEIVER);

				GioneeAccount.getInstance(context.getApplicationContext());
				LoginStatusListener loginTokenStatusListener=(LoginStatusListener)GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.GET_LOGINED_TOKEN_LISTENER);
				// LOGIN.equals is null-safe, so a missing login_result extra falls through to the
				// logout branch.
				if(LOGIN.equals(loginResult)){
					try{
						// A login broadcast for the uid that GNAccountSDKApplication already holds
						// is dropped. If that lookup throws or the class cannot be loaded, the
						// check is skipped and the listeners are notified anyway.
						if(uid != null && uid.equals(GNAccountSDKApplication.getInstance().getUser_id())){
							return ;
						}
					} catch(Exception | NoClassDefFoundError e){
						
					}

					if(loginStatusListener !=null){

						loginStatusListener.onLogin(uid);

						}
					if(loginTokenStatusListener !=null){
						// The token listener is answered later, from the task's onPostExecute,
						// once info for GioneeAccount.mListenedAppId has been fetched.
						new GetGioneeTokenLimitSucessTask(loginTokenStatusListener,context).execute(GioneeAccount.mListenedAppId);

					}
				}else{
					if(loginStatusListener !=null){
						loginStatusListener.onLoginout(uid);
						
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

		}
	}

}
