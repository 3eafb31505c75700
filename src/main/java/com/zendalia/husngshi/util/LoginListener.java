/*
 * Receives the account SDK's login results and turns them into handler messages for the Me screen.
 * On success it saves the user's name and uid, then posts the SDK token as a UTF-8 form to the
 * OAuth login URL. LoginResponseCallback reads the reply and sends the final message through this
 * listener's handler.
 */
package com.zendalia.husngshi.util;

import android.os.Handler;
import android.os.Message;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.listener.LoginResultListener;
import com.obtatec.account.sdk.vo.LoginInfo;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.net.HttpRequest;
import com.zendalia.husngshi.ui.fragment.MeFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class LoginListener extends LoginResultListener {

	final LoginManager manager;
	final Handler handler;

	LoginListener(LoginManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}

	@Override
	public void onSucess(Object obj) {
		LoginInfo loginInfo = (LoginInfo) obj;
		/**
		 * 保存手机号码
		 */
		PrefsUtils.putString("user_phone_num", loginInfo.getName());
		PrefsUtils.putString("login_uid", loginInfo.getUid());
		String url = ApiUrls.OAUTH_LOGIN_URL;
		String token = loginInfo.getToken();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("token", token));
		// The second form field carries a fixed platform value alongside the token.
		nvps.add(new BasicNameValuePair("plat", "Gionee"));
		UrlEncodedFormEntity entity;
		try {
			entity = new UrlEncodedFormEntity(nvps, "utf-8");
			HttpRequest request = new HttpRequest(MyApplication.getAppContext(),
					url, entity, new LoginResponseCallback(this));
			request.execute();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = MeFragment.MSG_NETWORK_ERROR;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(Object obj) {
		Message msg = Message.obtain();
		msg.what = MeFragment.MSG_LOGIN_TIMEOUT;
		if (obj != null) {
			int error;
			// The cast expects an Integer; any other non-null object throws ClassCastException.
			error = (Integer) obj;
			if (error == GioneeAccount.ERROR_VERSION_NOT_SUPPORT) {
				// Every cancel sends MSG_LOGIN_TIMEOUT. arg1 is set only for the
				// version-not-supported code, so the receiver can tell that case apart, and it
				// stays 0 otherwise.
				msg.arg1 = error;
			}
		} else {
			ToastUtils.show(MyApplication.getAppContext(), "取消");
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onGetTokenError(Object obj) {
		Message msg = Message.obtain();
		msg.what = MeFragment.MSG_NETWORK_ERROR;
		handler.sendMessage(msg);
	}

}
