/*
 * Registration screen where the user enters a phone number, an SMS verification code and a
 * password twice, then requests a code or submits the form. Both requests go through HttpRequest
 * with a UTF-8 URL-encoded form body and are answered through RegisterStatusCallback or
 * RegisterResponseCallback. Requesting a code starts a 60-second CodeCountDownTimer that disables
 * the code button and shows the seconds left; codeSending stops a second timer from starting.
 * showError and onRegisterSuccess are the package-visible entry points for results: one shows a
 * server message and the other closes the screen and hides the keyboard. Encoding failures post
 * what 2 to RegisterHandler, and onDestroy clears any messages still queued.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private static final int STEP_ONE = 0;
    private static final int STEP_TWO = 1;
    private static final int STEP_THREE = 2;

    private View contentView;
    private EditText phoneInput;
    private EditText codeInput; // 手机验证码
    private TextView codeButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;

    private TextView submitButton;
    TextView errorHint;
    /**
     * True while the countdown runs; CodeCountDownTimer.onFinish sets it back to false.
     */
    private boolean codeSending; // 正在发送
    private TextView backToLoginView;
    /**
     * Read from extras key "14" in bindViews; it picks whether navigateBack only finishes or first
     * starts ReplacFragmentActivity.
     */
    private boolean finishOnBack;
    /**
     * Field initializer, so the handler binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new RegisterHandler(this);
    private Bundle arguments;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated only once; on later calls the same view is detached from its old parent,
            // because a view cannot be added to a second parent.
            if (contentView == null) {
                contentView = View.inflate(MyApplication.getAppContext(), R.layout.fragment_register_layout, null);

                bindViews();

                setupTitleBar();
            } else {
                ResourceUtils.removeFromParent(contentView);
            }
        } catch (Exception e) {
            // 出现异常时直接return一个空的TextView
            return new TextView(MyApplication.getAppContext());
        }
        return contentView;
    }

    private void setupTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle(ResourceUtils.getString(R.string.me_register_button));
            titleBar.setBackBtnEnable(new RegisterBackClickListener(this, titleBar, activity));
        }
    }

    private void bindViews() {
        // setExtras must be called before the first onCreateView, otherwise finishOnBack stays
        // false.
        if (arguments != null) {
            finishOnBack = arguments.getBoolean("14");
        }
        phoneInput = (EditText) contentView.findViewById(R.id.ed_register_phone);
        codeInput = (EditText) contentView.findViewById(R.id.ed_register_verify);
        codeButton = (TextView) contentView.findViewById(R.id.tv_register_verify_button);

        passwordInput = (EditText) contentView.findViewById(R.id.ed_register_password);
        confirmPasswordInput = (EditText) contentView.findViewById(R.id.ed_register_password_two);

        submitButton = (TextView) contentView.findViewById(R.id.tv_register_submit);

        errorHint = (TextView) contentView.findViewById(R.id.tv_register_error_hint);

        backToLoginView = (TextView) contentView.findViewById(R.id.tv_register_back_login);
        // All three clickable views share this fragment as listener and are told apart by id in
        // onClick.
        backToLoginView.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_verify_button:
                requestVerifyCode();
                break;
            case R.id.tv_register_submit:
                submitRegister();
                break;
            case R.id.tv_register_back_login:
                navigateBack();
                break;
            default:
                break;
        }

    }

    private void navigateBack() {
        Activity activity = getActivity();
        if (activity != null) {
            // When true, this screen is just closed with a fade and no new activity starts.
            if (finishOnBack) {
                activity.finish();
                activity.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent loginIntent = new Intent(activity,
                        ReplacFragmentActivity.class);
                // The value 11 is passed as it stands under the key "postion".
                loginIntent.putExtra("postion", 11);
                activity.startActivity(loginIntent);
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                // The new activity is started before this one finishes, so it takes this screen's
                // place.
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }
    }

    private void submitRegister() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // Only the two password fields are compared locally, after trimming; e.g. "abc" and "abc "
        // count as equal. Empty phone or code values are still sent.
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.show(MyApplication.getAppContext(), "两次输入密码不同");
            return;
        }
        // REGISTER_URL is a format string; the literal 3 fills its placeholder.
        String url = String.format(ApiUrls.REGISTER_URL, 3);
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("telephone", phone));
        nameValuePairs.add(new BasicNameValuePair("password", password));
        nameValuePairs.add(new BasicNameValuePair("again_password", confirmPassword));
        nameValuePairs.add(new BasicNameValuePair("verificationcode", code));
        try {
            // The checked UnsupportedEncodingException from this constructor is reported through
            // handler as what 2 instead of a request.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
            new HttpRequest(MyApplication.getAppContext(), url, entity, new RegisterResponseCallback(this)).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        // A phone number that is empty after trimming sends nothing and starts no countdown.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(MyApplication.getAppContext(), "手机号不能为空");
        } else {
            String url = ApiUrls.CREATE_VERIFY_URL;
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("telephone", phone));
            nameValuePairs.add(new BasicNameValuePair("type", "register"));
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
                new HttpRequest(MyApplication.getAppContext(),
                        url,
                        entity,
                        new RegisterStatusCallback(this)).execute();
                // The countdown starts as soon as the request is queued, not when the server
                // answers, and codeSending keeps a second timer from overlapping the first.
                if (!codeSending) {
                    // 60 000 ms in total with a tick every 1 000 ms.
                    new CodeCountDownTimer(60 * 1000, 1000).start();
                    codeSending = true;
                    codeButton.setClickable(false);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    /*
     * 服务器返回的错误信息
    */
    void showError(String s) {
        // Gson returns null for a null or empty string, so nothing is shown in that case; text
        // that is not valid JSON makes fromJson throw.
        LoginErrorBean loginErrorBean = new Gson().fromJson(s, LoginErrorBean.class);
        if (loginErrorBean != null) {
            errorHint.setText(loginErrorBean.getInfo());
            errorHint.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows a toast, closes the activity with a fade, then hides the soft keyboard using the decor
     * view's window token; any exception while hiding it is swallowed.
     */
    final void onRegisterSuccess(String info) {
        ToastUtils.show(MyApplication.getAppContext(), "注册成功!");
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            try {

                Window window = activity.getWindow();
                if (window != null) {
                    View view = window.peekDecorView();
                    InputMethodManager inputMethodManager = MyApplication.getInputMethodManager();
                    IBinder windowToken = view.getWindowToken();
                    if (view != null && inputMethodManager != null && windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            } catch (Exception e) {

            }

        }
    }
    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every queued message and callback, so none reaches this
            // fragment after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    /**
     * An inner class, not static, so it can reset codeSending and update codeButton on this
     * fragment.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时长（毫秒）
         * @param countDownInterval 每次回调 {@link #onTick(long)} 的间隔（毫秒）
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeSending = false;
            // The button becomes clickable again so the user can request another code.
            codeButton.setClickable(true);
            codeButton.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; e.g. 45 300 ms left shows "45 秒后重发".
            codeButton.setText(millisUntilFinished / 1000 + " 秒后重发");
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        this.arguments = extras;
    }
}
