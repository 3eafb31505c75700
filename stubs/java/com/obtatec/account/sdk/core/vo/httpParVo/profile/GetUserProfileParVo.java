// Stand-in for the account SDK's request parameters: an account's profile, as an app sees it.
package com.obtatec.account.sdk.core.vo.httpParVo.profile;

import com.obtatec.account.sdk.core.vo.httpParVo.HttpParVo;

public class GetUserProfileParVo extends HttpParVo {

	public GetUserProfileParVo(String appId, String u, String pk) {
		this("/account-sdk/profile/get", appId, u, pk);
	}

	protected GetUserProfileParVo(String path, String appId, String u, String pk) {
		super(path);
		put("app_id", appId);
		put("u", u);
		put("pk", pk);
	}
}
