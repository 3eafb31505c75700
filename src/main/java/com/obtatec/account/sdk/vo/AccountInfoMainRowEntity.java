/*
 * Plain holder of four string fields named u, e, tn and pk, each with a getter and setter. Nothing
 * is validated, and every field is null until set.
 */
package com.obtatec.account.sdk.vo;

/**
 * One account row: uid (u), email (e), phone number (tn) and passkey (pk).
 */
public class AccountInfoMainRowEntity {
	private String u;
	private String e;
	private String tn;
	private String pk;

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
