package com.obtatec.account.sdk.vo;

/**
 * An account known by its email.
 */
public class Email extends LoginInfo {
}
