package com.obtatec.account.sdk.vo;

/**
 * An account known by its phone number.
 */
public class Phone extends LoginInfo {
}
