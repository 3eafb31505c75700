// Stand-in for the account SDK's request parameters: a login.
package com.obtatec.account.sdk.core.vo.httpParVo;

public class LoginHttpParVo extends HttpParVo {

	private LoginHttpParVo(String appId) {
		super("/account-sdk/login");
		put("app_id", appId);
	}

	/**
	 * By phone number or email and password; a name not yet known is registered with the password.
	 */
	public static LoginHttpParVo byPassword(String appId, String name, String pwd) {
		LoginHttpParVo parVo = new LoginHttpParVo(appId);
		parVo.put("tn", name);
		parVo.put("pwd", pwd);
		return parVo;
	}

	/**
	 * Again, by the uid and passkey of an earlier login.
	 */
	public static LoginHttpParVo byPasskey(String appId, String u, String pk) {
		LoginHttpParVo parVo = new LoginHttpParVo(appId);
		parVo.put("u", u);
		parVo.put("pk", pk);
		return parVo;
	}
}
