/*
 * Lets the user set a new password after a reset code has been checked. onCreateView inflates the
 * form and the title bar, and the submit button runs submitPassword, which validates both fields
 * and posts the password to a URL built from the code and the value stored under "reset_password".
 * The reply comes back through onSuccess or onError. setExtras must run before the user can submit
 * so the code is present, and FragmentFactory.createFragment(position, extras) calls it before the
 * view exists. Success closes the activity with a fade, and any failure shows text in the error
 * hint.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.net.HttpRequest;
import com.zendalia.husngshi.content.net.JsonCallback;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Position 13, after the forgot screen verified a code (extras key "13"): the new password goes
 * to the server with that code and the phone kept under "reset_password".
 */
public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, JsonCallback {

    private View rootView;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView errorHint;
    /**
     * Reset code from the "13" extra; it is null until setExtras has run.
     */
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Any exception while building the form or the title bar falls back to a bare
            // TextView, so the screen comes up empty instead of crashing.
            rootView = View.inflate(MyApplication.getAppContext(), R.layout.fragment_change_password_layout, null);
            passwordInput = (EditText) rootView.findViewById(R.id.ed_change_password);
            confirmPasswordInput = (EditText) rootView.findViewById(R.id.ed_change_password_two);
            errorHint = (TextView) rootView.findViewById(R.id.tv_change_error_hint);
            rootView.findViewById(R.id.tv_change_submit).setOnClickListener(this);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The title bar is built only while an activity is attached. Passing this fragment
                // to setBackBtnEnable sends those clicks to onClick, where every id other than
                // submit closes the screen.
                TitleBar titleBar = new TitleBar(activity);
                titleBar.setTitle(ResourceUtils.getString(R.string.me_new_password));
                titleBar.setBackBtnEnable(this);
            }
            return rootView;
        } catch (Exception ignore) {
            return new TextView(MyApplication.getAppContext());
        }
    }

    @Override
    public void onClick(View v) {
        // Every view except the submit button, the title bar's back button included, closes the
        // screen.
        if (v.getId() == R.id.tv_change_submit) {
            submitPassword();
        } else {
            close();
        }
    }

    /**
     * An empty or differing pair stops before any request, as on the register screen.
     */
    private void submitPassword() {
        // Both fields are trimmed, so "abc " matches "abc" and an entry of only spaces counts as
        // empty.
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MyApplication.getAppContext(), "密码不能为空");
            return;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.show(MyApplication.getAppContext(), "两次输入密码不同");
            return;
        }
        // Two format arguments in this order: the reset code, then the stored "reset_password"
        // value, or "" when none is stored.
        String url = String.format(ApiUrls.CHANGE_PASSWORD_URL, code, PrefsUtils.getString("reset_password", ""));
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The password travels in the UTF-8 form body, not in the URL.
        list.add(new BasicNameValuePair("password", password));
        try {
            new HttpRequest(MyApplication.getAppContext(), url, new UrlEncodedFormEntity(list, "utf-8"), this).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onError(e.toString(), -1);
        }
    }

    /**
     * Status 1 tells the user and returns to login; any other status shows the server's message.
     */
    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when "status" is missing or not a number, which also ends in onError
            // and shows the generic network message.
            if (jsonObject.getInt("status") == 1) {
                ToastUtils.show(MyApplication.getAppContext(), "密码已修改,请重新登录");
                close();
            } else {
                // optString gives "" when "info" is absent, so the hint becomes visible but empty.
                showHint(jsonObject.optString("info"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(response, -1);
        }
    }

    @Override
    public void onError(String error, int status) {
        // The error text and the status are ignored; every failure shows the same message.
        showHint("网络异常,请稍后再试");
    }

    private void showHint(String text) {
        errorHint.setText(text);
        errorHint.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once the fragment is detached, for example when a reply arrives after the user
     * has left.
     */
    private void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        // Only the "13" key is read, and extras must not be null because getString is called on it
        // directly.
        code = extras.getString("13");
    }
}
