/*
 * Network callback for a forgot password request that forwards only failures to the fragment's
 * message handler. A response with status 0 goes on as message what 0 carrying the raw response,
 * and a network error goes on as what 2.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendalia.husngshi.content.net.JsonCallback;

class ForgotPasswordResponseCallback implements JsonCallback {

    final ForgotPasswordFragment fragment;

    ForgotPasswordResponseCallback(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {

        Message msg = Message.obtain();

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // Any other status, or a response that is not JSON, sends no message at all.
            switch (status) {
                case 0:

                    msg.what = 0;
                    msg.obj = response;
                    fragment.messageHandler.sendMessage(msg);
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String e, int errorBody) {
        Message msg = Message.obtain();
        msg.what = 2;
        fragment.messageHandler.sendMessage(msg);
    }

}
