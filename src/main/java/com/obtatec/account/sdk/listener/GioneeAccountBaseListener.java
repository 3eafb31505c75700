package com.obtatec.account.sdk.listener;

/**
 * Marker for the listeners GioneeAccount keeps in its listener map, keyed by request code.
 */
public interface GioneeAccountBaseListener {
}
