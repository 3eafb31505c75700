/*
 * Converts the login response into a message for LoginFragment's handler. It uses what 0 for a
 * rejected login, 1 for an accepted one, and 2 for a network or parse failure. On status 1 it also
 * saves the phone number under user_phone_num.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;

import com.zendalia.husngshi.content.net.JsonCallback;
import com.zendalia.husngshi.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录响应回调
 */
class LoginResponseCallback implements JsonCallback {
	final LoginFragment	fragment;

	final String		phone;

	LoginResponseCallback(LoginFragment fragment, String phone){
		this.fragment = fragment;
		this.phone = phone;
	}

	/**
	 * 根据返回结果进行相应操作
	 *
	 * @param response
	 */
	@Override
	public void onSuccess( String response ) {
		Message msg = Message.obtain();
		try {
			JSONObject object = new JSONObject(response);
			int status = object.getInt("status");
			// A status other than 0 or 1 leaves what at the obtained message's default of 0 with
			// no obj. LoginHandler therefore passes null to showLoginError.
			switch (status) {
				case 0:
					// 登录失败，显示错误信息
					msg.what = 0;
					msg.obj = response;
					break;
				case 1:
					msg.obj = response;
					msg.what = 1;
					// 登录成功存储用户手机号码
					PrefsUtils.putString("user_phone_num", phone);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 解析错误归为连接出错
			msg.what = 2;
		} finally {
			fragment.handler.sendMessage(msg);
		}
	}

	/**
	 * 请求失败，通知handler显示网络异常
	 *
	 * @param error
	 * @param state
	 */
	@Override
	public void onError( String error, int state ) {
		Message msg = Message.obtain();
		msg.what = 2;
		fragment.handler.sendMessage(msg);
	}
}
