/*
 * GetLoginedPhonesTask calls onComplete with a copied ArrayList of numbers, or onError(null) when
 * none arrived.
 */
package com.obtatec.account.sdk.listener;

/**
 * The phone numbers that have logged in on this device.
 */
public interface GnAccountListener extends GioneeAccountBaseListener {
	void onComplete(Object phones);

	void onError(Object e);
}
