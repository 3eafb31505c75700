/*
 * Drives the forgotten-password screen from button clicks. The code request posts the phone number
 * with type "forget" and starts a 60-second countdown on the send button. Submitting posts the
 * phone number and the code with a ResetPasswordCallback. Both callbacks are given this fragment,
 * so they can call showError and onCodeVerified. Failures in building a form are routed to
 * messageHandler as MSG_FAILURE. Pending messages are dropped in onDestroy.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.net.HttpRequest;
import com.zendalia.husngshi.mode.LoginErrorBean;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Two steps: request an SMS code for a phone number, then submit the number with that code; a
 * verified code goes on to the new password (position 13).
 */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    private static final int MSG_START = 0;
    private static final int MSG_RETRY = 1;
    /**
     * Sent to messageHandler whenever a form body cannot be encoded.
     */
    private static final int MSG_FAILURE = 2;

    private View rootView;
    private EditText phoneEdit;
    private EditText verifyEdit;
    private TextView sendCodeButton;
    private TextView submitButton;
    private TextView backLoginButton;
    TextView errorHint;
    /**
     * Stays true for as long as a countdown runs, so a second request does not start a second
     * timer; CountdownTimer.onFinish sets it back to false.
     */
    private boolean codeCounting;

    Handler messageHandler = new ForgotPasswordHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while inflating or binding the views yields a bare TextView rather than
        // crashing the host activity.
        try {
            rootView = View.inflate(MyApplication.getAppContext(), R.layout.fragment_forgot_layout, null);
            bindViews();
            setupTitleBar();
            return rootView;
        } catch (Exception ignore) {
            return new TextView(MyApplication.getAppContext());
        }
    }

    private void setupTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle(ResourceUtils.getString(R.string.me_forget_num));
            titleBar.setBackBtnEnable(new ForgotPasswordBackClickListener(this, titleBar, activity));
        }
    }

    private void bindViews() {
        phoneEdit = (EditText) rootView.findViewById(R.id.ed_forgot_phone);
        verifyEdit = (EditText) rootView.findViewById(R.id.ed_forgot_verify);
        sendCodeButton = (TextView) rootView.findViewById(R.id.tv_forgot_verify_button);
        submitButton = (TextView) rootView.findViewById(R.id.tv_forgot_submit);
        backLoginButton = (TextView) rootView.findViewById(R.id.tv_forgot_back_login);
        errorHint = (TextView) rootView.findViewById(R.id.tv_forgot_error_hint);
        submitButton.setOnClickListener(this);
        backLoginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgot_verify_button:
                requestVerifyCode();
                break;
            case R.id.tv_forgot_submit:
                submitForm();
                break;
            case R.id.tv_forgot_back_login:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the code request, this method does not check for empty fields. The trimmed phone
     * number is handed to the callback along with the request.
     */
    private void submitForm() {
        String phone = phoneEdit.getText().toString().trim();
        String verify = verifyEdit.getText().toString().trim();
        String urls = ApiUrls.FORGET_PASSWORD_URL;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("telephone", phone));
        list.add(new BasicNameValuePair("verificationcode", verify));
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
            HttpRequest request = new HttpRequest(MyApplication.getAppContext(), urls, entity, new ResetPasswordCallback(this, phone));
            request.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = MSG_FAILURE;
            messageHandler.sendMessage(message);
        }

    }

    /**
     * For example, a blank phone number shows a toast and sends nothing. Otherwise the countdown
     * starts right after the request is dispatched, whatever its outcome. The button is made
     * unclickable until the timer finishes.
     */
    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(MyApplication.getAppContext(), "手机号不能为空");
        } else {
            String url = ApiUrls.CREATE_VERIFY_URL;
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("telephone", phone));
            list.add(new BasicNameValuePair("type", "forget"));
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
                HttpRequest request = new HttpRequest(MyApplication.getAppContext(), url, entity, new ForgotPasswordResponseCallback(this));
                request.execute();

                if (!codeCounting) {
                    new CountdownTimer(60 * 1000, 1000).start();
                    codeCounting = true;
                    sendCodeButton.setClickable(false);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Message message = Message.obtain();
                message.what = MSG_FAILURE;
                messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * The server's message in the error hint. A null body (an unknown status) leaves the hint as
     * it was.
     */
    void showError(String json) {
        // Whenever the parsed bean is non-null, the hint is made visible as well as filled, even
        // if it was hidden before.
        LoginErrorBean bean = new Gson().fromJson(json, LoginErrorBean.class);
        if (bean != null) {
            errorHint.setText(bean.getInfo());
            errorHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The new password is set at position 13, with the code under key "13"; this screen closes,
     * so that one returns to login.
     */
    void onCodeVerified() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ReplacFragmentActivity.class);
            intent.putExtra("postion", 13);
            // The code is trimmed the same way as it was when submitted, so the next screen
            // receives exactly the value the server verified.
            intent.putExtra("13", verifyEdit.getText().toString().trim());
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onDestroy() {
        if (messageHandler != null) {
            // Removing every pending message and callback keeps the handler from touching this
            // fragment's views after it is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it can reset codeCounting and update sendCodeButton on the enclosing
     * fragment.
     */
    class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeCounting = false;
            sendCodeButton.setClickable(true);
            sendCodeButton.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds: for example, a millisUntilFinished of 42300
            // shows "42 秒后重发".
            sendCodeButton.setText((millisUntilFinished / 1000) + " 秒后重发");
        }
    }

}
