/*
 * Handler that applies login results to LoginFragment's views, keyed on what. Code 0 shows the
 * error from the raw response, 1 passes the response JSON to handleLoginSuccess, and 2 shows a
 * network-error hint.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 登陆后更新登录界面
 */
class LoginHandler extends Handler {
    final LoginFragment	fragment;

    LoginHandler(LoginFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String data = (String) msg.obj;
                fragment.showLoginError(data);
                break;
            case 1:
                String json = (String) msg.obj;
                fragment.handleLoginSuccess(json);

                break;
            case 2:
                fragment.errorHint.setText("网络异常,请稍后再试");
                fragment.errorHint.setVisibility(View.VISIBLE);
                break;

            // Codes other than 0, 1 and 2 are ignored.
            default:
                break;
        }
    }
}
