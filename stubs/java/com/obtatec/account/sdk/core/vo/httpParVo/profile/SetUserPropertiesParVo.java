// Stand-in for the account SDK's request parameters: new values for an account's profile fields.
package com.obtatec.account.sdk.core.vo.httpParVo.profile;

import com.obtatec.account.sdk.vo.Md;

public class SetUserPropertiesParVo extends GetUserProfileParVo {

	public SetUserPropertiesParVo(String appId, String u, String pk) {
		super("/account-sdk/profile/set", appId, u, pk);
	}

	/**
	 * The fields set in md; those left null are not sent and keep their value.
	 */
	public void setMd(Md md) {
		put("hap", md.getHap());
		put("fim", md.getFim());
		put("fam", md.getFam());
		put("rem", md.getRem());
		put("nim", md.getNim());
		put("gnd", md.getGnd() == null ? null : String.valueOf(md.getGnd()));
		put("bid", md.getBid());
		put("csl", md.getCsl());
		put("phm", md.getPhm());
		put("qq", md.getQq());
		put("adr", md.getAdr());
		put("loc", md.getLoc());
		put("job", md.getJob());
		put("edu", md.getEdu());
	}
}
