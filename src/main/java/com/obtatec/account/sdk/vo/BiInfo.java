/*
 * Plain holder of an account's BI fields with no checks. GioneeAccountBaseTask.getBiInfo fills it
 * from the service's map, where any missing key leaves its field null.
 */
package com.obtatec.account.sdk.vo;

/**
 * BI info of the account logged in for an app: uid, phone number, player id and nickname, and the
 * passkey.
 */
public class BiInfo {
	/**
	 * GetUserIdTask passes on only this field.
	 */
	private String uid;
	private String tn;
	private String playerId;
	private String playerNickName;
	private String pk;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getPlayerNickName() {
		return playerNickName;
	}

	public void setPlayerNickName(String playerNickName) {
		this.playerNickName = playerNickName;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
