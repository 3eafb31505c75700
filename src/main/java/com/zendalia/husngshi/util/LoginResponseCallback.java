/*
 * Parses the OAuth login reply and always sends exactly one message to the listener's handler,
 * from the finally block.
 */
package com.zendalia.husngshi.util;

import android.os.Message;

import com.zendalia.husngshi.content.net.JsonCallback;
import com.zendalia.husngshi.ui.fragment.MeFragment;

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
			// Status 0 and 1 carry the raw response in obj. Any other status leaves what at 0 with
			// no obj, and unparseable JSON becomes MSG_NETWORK_ERROR.
			switch (status) {
			case 0:
				msg.what = MeFragment.MSG_LOGIN_FAILED;
				msg.obj = response;
				break;
			case 1:
				msg.obj = response;
				msg.what = MeFragment.MSG_LOGIN_SUCCESS;
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = MeFragment.MSG_NETWORK_ERROR;
		} finally {
			listener.handler.sendMessage(msg);
		}

	}

	@Override
	public void onError(String error, int status) {
		// Transport errors ignore error and status and report only MSG_NETWORK_ERROR.
		Message msg = Message.obtain();
		msg.what = MeFragment.MSG_NETWORK_ERROR;
		listener.handler.sendMessage(msg);
	}

}
