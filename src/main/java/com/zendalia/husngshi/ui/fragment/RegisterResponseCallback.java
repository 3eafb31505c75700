/*
 * Turns a register response into a message for the fragment's handler. Status 0 becomes what 0 and
 * status 1 becomes what 1, each carrying the raw response, while unparsable JSON and network
 * errors become what 2.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendalia.husngshi.content.net.JsonCallback;

class RegisterResponseCallback implements JsonCallback {

    final RegisterFragment fragment;

    RegisterResponseCallback(RegisterFragment fragment) {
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
            // Sending in finally means each success callback yields exactly one message, including
            // after a parse failure.
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(String e, int errorBody) {
        Message msg = Message.obtain();
        msg.what = 2;
        fragment.handler.sendMessage(msg);

    }
}
