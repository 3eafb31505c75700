/*
 * Read-only holder; getInfo returns the message text as stored, or null if it was never set.
 */
package com.zendalia.husngshi.mode;

/**
 * A refused login or registration (status 0); info is the server's message.
 */
public class LoginErrorBean {
    private String info;

    public String getInfo() {
        return info;
    }
}
