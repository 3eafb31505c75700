/*
 * Main-thread handler for register results. what 0 shows the server response as an error, what 1
 * passes it to the fragment's success step, and what 2 shows a network error hint.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RegisterHandler extends Handler {

    final RegisterFragment fragment;

    RegisterHandler(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String statusMsg = (String) msg.obj;
                fragment.showError(statusMsg);
                break;
            case 1:
                // obj holds the raw JSON response text from RegisterResponseCallback.
                String registertMsg = (String) msg.obj;
                fragment.onRegisterSuccess(registertMsg);
                break;
            case 2:

                fragment.errorHint.setText("网络异常,请稍后再试");
                fragment.errorHint.setVisibility(View.VISIBLE);
                break;
        }
    }
}
