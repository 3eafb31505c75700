// Stand-in for the share SDK's PlatformConfig: keeps the app id and secret each platform is set up with.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** Platform name ("weixin", "qq") to {app id, secret or key}. */
    public static final Map<String, String[]> configs = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", new String[] {appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("qq", new String[] {appId, appKey});
    }
}
