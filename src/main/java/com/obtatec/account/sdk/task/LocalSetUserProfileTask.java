/*
 * Saves the profile fields held in mMd through an HTTP request, authenticated with the user id and
 * decoded passkey from the local host account row chosen by params[1]. doInBackground reduces the
 * outcome to "true" or "false", and onPostExecute maps that to onComplete or onError on the
 * listener.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.SetUserPropertiesTaskHandler;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.SetUserPropertiesParVo;
import com.obtatec.account.sdk.listener.SetUserProfileListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.vo.Md;

public class LocalSetUserProfileTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetGioneeTokenTask";

	private SetUserProfileListener mListener;
	
	private Md mMd;
	
	public LocalSetUserProfileTask(final SetUserProfileListener listener, final Context context, final Md md) {
		super(context);
		mListener = listener;
		mMd = md;
	}

	@Override
	protected String doInBackground(final String... params) {
		LogUtil.i(TAG, "doInBackground");
		boolean sucess = false;
		
		// Any exception, such as a missing host row or a failed request, is swallowed and leaves
		// sucess false, so the caller sees only onError(null).
		try {
			AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(params[1]);
			
			SetUserPropertiesParVo setUserPropertiesParVo = new SetUserPropertiesParVo(params[0], accountInfoMainRowEntity.getU(), PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk()));
			setUserPropertiesParVo.setMd(mMd);
			HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo(), setUserPropertiesParVo);
			SetUserPropertiesTaskHandler gnHttpTaskHandler = new SetUserPropertiesTaskHandler(command);
			sucess = (Boolean)gnHttpTaskHandler.excute();
		} catch (Exception e) {
		}

		return String.valueOf(sucess);

	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		LogUtil.i(TAG, "onPostExecute,result=" + result);
		// parseBoolean yields true only for "true", ignoring case; both listener callbacks receive
		// null.
		boolean success = Boolean.parseBoolean(result);
		if (success) {
			mListener.onComplete(null);
		} else {
			mListener.onError(null);
		}
	}
}
