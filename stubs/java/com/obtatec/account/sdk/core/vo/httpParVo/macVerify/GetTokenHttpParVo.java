// Stand-in for the account SDK's request parameters: a token for an app id.
package com.obtatec.account.sdk.core.vo.httpParVo.macVerify;

import com.obtatec.account.sdk.core.GNAccountSDKApplication;
import com.obtatec.account.sdk.core.vo.httpParVo.HttpParVo;

public class GetTokenHttpParVo extends HttpParVo {

	/**
	 * For the local account logged in now; gvCode_text answers a picture verify code, or is null.
	 */
	public GetTokenHttpParVo(String appId, String gvCode_text) {
		this(appId, GNAccountSDKApplication.getInstance().getUser_id(), GNAccountSDKApplication.getInstance().getPk());
		put("gvc", gvCode_text);
	}

	public GetTokenHttpParVo(String appId, String u, String pk) {
		super("/account-sdk/token");
		put("app_id", appId);
		put("u", u);
		put("pk", pk);
	}

	/**
	 * The calling package and its signature, "package:signature".
	 */
	public void setHapk(String hapk) {
		put("hapk", hapk);
	}
}
