// Stand-in for the account SDK's local database: one player row (an account's player in one app).
package com.obtatec.account.sdk.core.db.accountinfo.vo;

public class PlayerInfoRowEntity {
	private String u;
	private String a;
	private String pid;
	private String na;

	public PlayerInfoRowEntity(String u, String a, String pid, String na) {
		this.u = u;
		this.a = a;
		this.pid = pid;
		this.na = na;
	}

	public String getU() {
		return u;
	}

	public String getA() {
		return a;
	}

	public String getPid() {
		return pid;
	}

	public String getNa() {
		return na;
	}
}
