/*
 * Handles the mobile-change broadcast: when the action matches, it reads the new phone number from
 * the extras and passes it to the ChangeMobileListener stored in GioneeAccount's shared listener
 * map under CHANGE_MOBILE_RECEIVER. Other actions are only logged.
 */
package com.obtatec.account.sdk.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.utils.LogUtil;

public class ChangeMobileReceiver extends BroadcastReceiver{

	private static final String CHANGE_MOBILE_SUCESS_BROADCAST_ACTION="com.obtatec.changeMobileSucess";
	private static final String NEW_PHONE_NUMBER="newPhoneNumber";
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e(intent.getAction());
		// The action is compared directly, so the intent must carry an action, and for this action
		// it must also carry extras.
		if(intent.getAction().equals(CHANGE_MOBILE_SUCESS_BROADCAST_ACTION)){
			String newPhoneNumber=intent.getExtras().getString(NEW_PHONE_NUMBER);
			// The returned instance is discarded; the static listener map is read right after this
			// call.
			GioneeAccount.getInstance(GNAccountSDKApplication.getInstance().getContext());
			ChangeMobileListener changeMobileListener=(ChangeMobileListener)GioneeAccount.GioneeAccountBaseListenerMap.get(GioneeAccount.CHANGE_MOBILE_RECEIVER);
			if(changeMobileListener != null){
				changeMobileListener.onChange(newPhoneNumber);
			}
		}
	}

}
