// Stand-in for the account SDK's request parameters: a new picture verify code.
package com.obtatec.account.sdk.core.vo.httpParVo;

public class RefreshGVCHttpParVo extends HttpParVo {

	public RefreshGVCHttpParVo(String vtype) {
		super("/account-sdk/gvc");
		put("vty", vtype);
	}
}
