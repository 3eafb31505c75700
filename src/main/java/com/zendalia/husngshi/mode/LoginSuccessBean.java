/*
 * Read-only holder; getInfo returns the map itself, so callers read values by key and any change
 * they make affects this object.
 */
package com.zendalia.husngshi.mode;

import java.util.HashMap;

/**
 * An accepted login (status 1); info holds the login token.
 */
public class LoginSuccessBean {
    private HashMap<String, String> info;

    public HashMap<String, String> getInfo() {
        return info;
    }
}
