// Stand-in for the account SDK's local login screen: signs in on the account server.
package com.obtatec.account.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.GNAccountSDKService;
import com.obtatec.account.sdk.core.vo.httpParVo.LoginHttpParVo;
import com.obtatec.account.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * A phone number (or email) and a password; OK signs in, a name not yet known is registered. The
 * result is RESULT_OK with "accountStatus": the token JSON for "app_id" when "getToken" asks for
 * it, else {"user_id", "tel_no"}. Back cancels.
 */
public class SDKLoginActivity extends Activity {
	protected String mAppId;
	private EditText mName;
	private EditText mPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppId = getIntent().getStringExtra("app_id");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (showForm()) {
			mName = new EditText(this);
			mName.setHint("手机号/邮箱");
			mName.setText(getIntent().getStringExtra("tn"));
			mName.setEnabled(getIntent().getBooleanExtra("tn_editerable", true));
			mPwd = new EditText(this);
			mPwd.setHint("密码");
			mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			layout.addView(mName);
			layout.addView(mPwd);
		}
		Button ok = new Button(this);
		ok.setText(showForm() ? "登录" : "授权");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	/**
	 * False for the screens that act for the account logged in now, with OK alone.
	 */
	protected boolean showForm() {
		return true;
	}

	protected boolean needToken() {
		return mAppId != null && getIntent().getBooleanExtra("getToken", false);
	}

	protected int resultCode() {
		return RESULT_OK;
	}

	/**
	 * The uid and passkey of the account logged in now.
	 */
	protected String[] currentAccount() {
		GNAccountSDKApplication app = GNAccountSDKApplication.getInstance();
		return new String[] { app.getUser_id(), app.getPk() };
	}

	protected void submit() {
		final String name = mName == null ? null : mName.getText().toString().trim();
		final String pwd = mPwd == null ? null : mPwd.getText().toString();
		new Thread() {
			@Override
			public void run() {
				String status = null;
				try {
					status = request(name, pwd);
				} catch (Exception e) {
					LogUtil.e(e);
				}
				final String accountStatus = status;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						answer(accountStatus);
					}
				});
			}
		}.start();
	}

	private void answer(String accountStatus) {
		if (accountStatus == null) {
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
		} else {
			setResult(resultCode(), new Intent().putExtra("accountStatus", accountStatus));
			finish();
		}
	}

	/**
	 * Runs off the main thread; the accountStatus to answer with, or null on failure.
	 */
	protected String request(String name, String pwd) throws Exception {
		String[] account = currentAccount();
		JSONObject user = GNAccountSDKService.post(name == null ? LoginHttpParVo.byPasskey(mAppId, account[0], account[1])
				: LoginHttpParVo.byPassword(mAppId, name, pwd));
		return user == null ? null : onSignedIn(user);
	}

	/**
	 * Keeps the signed-in account (and its player for the app id) and makes it the local one.
	 */
	protected String onSignedIn(JSONObject user) throws Exception {
		GNAccountSDKService.LOCAL.save(user, mAppId);
		return needToken() ? token(GNAccountSDKService.LOCAL.tokenInfo(mAppId)) : loginInfo(user);
	}

	/**
	 * The token JSON, or null when it holds no token.
	 */
	protected static String token(String info) throws Exception {
		return info != null && new JSONObject(info).has("token") ? info : null;
	}

	protected static String loginInfo(JSONObject user) throws Exception {
		return new JSONObject().put("user_id", user.getString("u")).put("tel_no", user.optString("tn", null)).toString();
	}
}
