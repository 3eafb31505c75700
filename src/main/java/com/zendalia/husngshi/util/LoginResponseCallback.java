package com.zendalia.husngshi.util;

import android.os.Message;

import com.zendalia.husngshi.content.net.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements JsonCallback {

	final LoginListener listener;

	LoginResponseCallback(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		Message msg = Message.obtain();
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			switch (status) {
			case 0:
				msg.what = 0;
				msg.obj = response;
				break;
			case 1:
				msg.obj = response;
				msg.what = 1;
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 2;
		} finally {
			listener.handler.sendMessage(msg);
		}

	}

	@Override
	public void onError(String error, int status) {
		Message msg = Message.obtain();
		msg.what = 2;
		listener.handler.sendMessage(msg);
	}

}
