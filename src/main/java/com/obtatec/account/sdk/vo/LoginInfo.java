/*
 * Plain holder with no checks. GetMainLoginInfoTask sets only uid and name, so token, pid and
 * playerNa stay null on that path; Email and Phone add nothing to it.
 */
package com.obtatec.account.sdk.vo;

/**
 * A logged-in account: its phone number or email as the name, its uid, and for a token request the
 * token, player id and player nickname.
 */
public class LoginInfo {
	private String name;
	private String uid;
	/**
	 * Null unless a caller sets it explicitly; the local login path never does.
	 */
	private String token;
	private String pid;
	private String playerNa;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPlayerNa() {
		return playerNa;
	}

	public void setPlayerNa(String playerNa) {
		this.playerNa = playerNa;
	}
}
