/*
 * Single-method callback whose argument must be checked with instanceof before use.
 */
package com.obtatec.account.sdk.listener;

/**
 * A changed phone number: a Phone, or the new number alone.
 */
public interface ChangeMobileListener extends GioneeAccountBaseListener {
	void onChange(Object phone);
}
