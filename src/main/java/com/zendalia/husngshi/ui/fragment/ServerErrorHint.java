package com.zendalia.husngshi.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.mode.LoginErrorBean;

/**
 * The server's refusal (a LoginErrorBean) in a form's error hint, for the password reset.
 */
final class ServerErrorHint {

    private ServerErrorHint() {
    }

    /**
     * Shows the server's message in the hint. Gson returns null for empty input, and then the
     * hint stays as it was.
     */
    static void show(TextView hint, String json) {
        LoginErrorBean bean = new Gson().fromJson(json, LoginErrorBean.class);
        if (bean != null) {
            hint.setText(bean.getInfo());
            hint.setVisibility(View.VISIBLE);
        }
    }
}
