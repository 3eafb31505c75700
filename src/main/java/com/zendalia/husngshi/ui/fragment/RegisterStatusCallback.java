/*
 * Callback for a register status request that reports only two outcomes to the register handler:
 * status 0 as what 0 with the raw response, and network errors as what 2. Every other outcome is
 * dropped.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendalia.husngshi.content.net.JsonCallback;

class RegisterStatusCallback implements JsonCallback {

    final RegisterFragment fragment;

    RegisterStatusCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        Message msg = Message.obtain();

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            switch (status) {
                case 0:

                    msg.what = 0;
                    msg.obj = response;
                    fragment.handler.sendMessage(msg);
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
        fragment.handler.sendMessage(msg);
    }
}
