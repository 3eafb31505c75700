// Stand-in for the share SDK's Log: the switch for the SDK's own logging.
package com.umeng.socialize.utils;

public class Log {
    /** When false the SDK writes nothing to the log. */
    public static boolean LOG = true;
}
