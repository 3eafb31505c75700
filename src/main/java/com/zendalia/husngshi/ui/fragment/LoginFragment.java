/*
 * Logs a user in with a phone number and password, and links to the registration and
 * password-recovery screens. submitLogin validates the inputs, skips the request when the same
 * number already has a stored token, and otherwise posts a form through HttpRequest with a
 * LoginResponseCallback. That callback holds this fragment and the number. showLoginError and
 * handleLoginSuccess turn reply JSON into a shown error or a stored token that closes the screen.
 * A LoginHandler tied to this fragment receives failure messages, and onDestroy empties its queue.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zendalia.husngshi.mode.LoginSuccessBean;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private EditText phoneInput;
	private EditText passwordInput;
	private TextView loginButton;
	private TextView forgotButton;
	private TextView registerButton;
	TextView errorHint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A failure while inflating or binding returns a blank TextView, and the click handlers
		// are then never set.
		try {
			rootView = View.inflate(MyApplication.getAppContext(),
					R.layout.fragment_login_layout, null);
			bindViews();
			setupTitleBar();
		} catch (Exception e) {
			return new TextView(MyApplication.getAppContext());
		}
		return rootView;
	}

	private void setupTitleBar() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// With no host activity, no title bar is created.
			TitleBar titleBar = new TitleBar(activity);
			titleBar.setTitle(ResourceUtils.getString(R.string.me_login_button));
			titleBar.setBackBtnEnable(new LoginBackListener(this, titleBar, activity));
		}
	}

	/**
	 * Parses an error reply and shows its info text in the hint. If the JSON parses to null,
	 * nothing is shown.
	 */
	final void showLoginError(String json) {
		Gson gson = new Gson();
		LoginErrorBean bean = gson.fromJson(json, LoginErrorBean.class);
		if (bean != null) {
			errorHint.setText(bean.getInfo());
			errorHint.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		phoneInput = (EditText) rootView
				.findViewById(R.id.ed_login_phone_fragment);
		passwordInput = (EditText) rootView
				.findViewById(R.id.ed_login_password_fragment);
		loginButton = (TextView) rootView
				.findViewById(R.id.tv_login_button_fragment);
		forgotButton = (TextView) rootView.findViewById(R.id.tv_forgot);
		registerButton = (TextView) rootView.findViewById(R.id.tv_login_register);
		errorHint = (TextView) rootView.findViewById(R.id.tv_error_hint);
		// All three buttons route to onClick, which switches on the view id.
		loginButton.setOnClickListener(this);
		forgotButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		switch (v.getId()) {
		case R.id.tv_login_button_fragment:
			submitLogin();
			break;
		case R.id.tv_login_register:
			if (activity != null) {
				Intent intent = new Intent(activity,
						ReplacFragmentActivity.class);
				// ReplacFragmentActivity picks its screen from "postion": 14 with a boolean extra
				// under "14" here, while the forgot button passes 12 with no extra.
				intent.putExtra("postion", 14);
				intent.putExtra("14", true);
				activity.startActivity(intent);
				activity.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			break;
		case R.id.tv_forgot:
			if (activity != null) {
				Intent intent = new Intent(activity,
						ReplacFragmentActivity.class);
				intent.putExtra("postion", 12);
				activity.startActivity(intent);
				activity.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			break;
		default:
			break;
		}
	}

	// 登录逻辑
	Logger logger = Logger.getLogger("LoginFragment");
	/**
	 * LoginHandler receives this fragment. Messages carry MSG_SUCCESS, MSG_ERROR or MSG_FAILURE in
	 * what.
	 */
	Handler handler = new LoginHandler(this);// 执行操作的msg
	private static final int MSG_SUCCESS = 0;// 成功
	private static final int MSG_ERROR = 1;// 错误
	private static final int MSG_FAILURE = 2;// 失败

	private void submitLogin() {
		String phoneNumber = phoneInput.getText().toString().trim();
		// The stored number and token are read up front so the duplicate-login check can compare
		// against them.
		String savedPhoneNumber = PrefsUtils.getString(
				"user_phone_num", "");
		String savedToken = PrefsUtils.getString("login_token",
				"");
		String password = passwordInput.getText().toString().trim();
		/* 判断账号和密码是否为空 */
		if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
			// 账号为手机号
			/* 检查是否已经登录，是则不作处理 */
			if (TextUtils.equals(phoneNumber, savedPhoneNumber)
					&& !TextUtils.isEmpty(savedToken)) {
				// The user counts as already logged in when the number matches the stored one and
				// a non-empty token is stored. No request is sent, and the hint says so.
				ToastUtils.show(MyApplication.getAppContext(), "用户已经登录!");
				errorHint.setText("用户已经登录");
				errorHint.setVisibility(View.VISIBLE);
				return;
			}
			// 提交至服务器
			String url = String.format(ApiUrls.LOGIN_URL,
					3);
			// The form fields are telephone and password, sent as UTF-8 form data, and the URL
			// placeholder receives 3.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("telephone", phoneNumber));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			try {
				UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(nameValuePairs,
						"utf-8");
				LoginResponseCallback callback = new LoginResponseCallback(this,
						phoneNumber);
				HttpRequest loginRequest = new HttpRequest(
						MyApplication.getAppContext(), url, httpEntity, callback);
				loginRequest.execute();// 回调执行操作
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// An unsupported encoding sends MSG_FAILURE to the handler instead of making a
				// request.
				Message obtain = Message.obtain();
				obtain.what = MSG_FAILURE;
				handler.sendMessage(obtain);
			}
		} else {
			// If either field is empty after trimming, only a toast is shown.
			ToastUtils.show(MyApplication.getAppContext(), "用户名或密码不能为空");
		}
	}

	protected void handleLoginSuccess(String json) {
		Gson gson = new Gson();
		LoginSuccessBean bean = gson.fromJson(json, LoginSuccessBean.class);
		if (bean != null) {
			HashMap<String, String> info = bean.getInfo();
			// The token ends up as the value of the last key iterated. With several entries, which
			// one wins depends on HashMap iteration order.
			Set<String> keys = info.keySet();
			String token = "";
			for (String key : keys) {
				token = info.get(key);
			}
			if (!TextUtils.isEmpty(token)) {
				// 编码处理
				try {
					// The token is URL-encoded before it is saved. If encoding throws, the raw
					// token is stored instead.
					token = URLEncoder.encode(token, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				logger.debug("登录成功");
				// The token is saved before the activity check, so it persists even when the
				// fragment is detached.
				PrefsUtils.putString("login_token",
						token.trim());
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// 发送登录通知
				activity.sendBroadcast(new Intent(
						"com.zendalia.husngshi.ui.fragment"));
				// The broadcast goes out before the host activity finishes with a fade.
				activity.finish();
				activity.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				// Errors while hiding the keyboard are only logged; the saved token and the closed
				// screen are kept.
				try {
					Window window = activity.getWindow();
					if (window != null) {
						View view = window.peekDecorView();
						InputMethodManager imm = MyApplication
								.getInputMethodManager();
						IBinder binder = view.getWindowToken();
						if (view != null && imm != null && binder != null) {
							imm.hideSoftInputFromWindow(binder, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("虚拟键盘出错2");
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// removeCallbacksAndMessages(null) drops every pending message, so none reaches the
			// handler after this fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}


}
