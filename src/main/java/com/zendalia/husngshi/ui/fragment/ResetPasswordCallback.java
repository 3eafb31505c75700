/*
 * Turns a password reset response into a message for the forgot password handler. Status 0 gives
 * what 0, status 1 gives what 1 after the account is remembered, and parse or network failures
 * give what 2.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendalia.husngshi.content.net.JsonCallback;
import com.zendalia.husngshi.util.PrefsUtils;

class ResetPasswordCallback implements JsonCallback {

    final ForgotPasswordFragment fragment;
    /**
     * The account the reset was requested for; it is stored in preferences only on success.
     */
    final String account;

    ResetPasswordCallback(ForgotPasswordFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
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
                    // Saved under the key "reset_password" before the message is sent from
                    // finally.
                    PrefsUtils.putString("reset_password", account);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = 2;
        } finally {
            fragment.messageHandler.sendMessage(msg);
        }

    }

    @Override
    public void onError(String e, int errorBody) {
        Message msg = Message.obtain();
        msg.what = 2;
        fragment.messageHandler.sendMessage(msg);

    }
}
