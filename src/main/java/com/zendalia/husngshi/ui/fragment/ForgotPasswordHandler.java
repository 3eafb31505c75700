package com.zendalia.husngshi.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Receives results from the reset flow. what 0 shows the server's message, 1 (the code verified)
 * goes on to the new password, and 2 is sent on network failure or an unparsable response, and it
 * shows the network error hint.
 */
class ForgotPasswordHandler extends Handler {

    final ForgotPasswordFragment fragment;

    ForgotPasswordHandler(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                String resetStatusMsg = (String) msg.obj;
                fragment.showError(resetStatusMsg);
                break;
            case 1:

                fragment.onCodeVerified();
                break;
            case 2:


                fragment.errorHint.setText("网络异常,请稍后再试");
                fragment.errorHint.setVisibility(View.VISIBLE);
                break;
        }
    }
}
