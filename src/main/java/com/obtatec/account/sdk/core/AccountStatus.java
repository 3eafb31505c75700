/*
 * Three states for the local account: not logged in, logging in, logged in.
 */
package com.obtatec.account.sdk.core;

/**
 * Login state of the SDK's local account (local mode, without the account app).
 */
public enum AccountStatus {
	UNLOGIN, LOGINING, LOGIN
}
