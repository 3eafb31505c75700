/*
 * Reads stored config through PrefsUtils. getCheckInterval returns the long saved under
 * update_package_interval, with 0 as the default.
 */
package com.zendalia.husngshi.content.config.local;

import android.content.Context;

import com.zendalia.husngshi.util.PrefsUtils;

/**
 * The remote config that AppStartProcessor stores, read back for its users.
 */
public class ConfigStore {

    public ConfigStore(Context context) {
    }

    /**
     * 自检升级的间隔(毫秒), 0 when the server has sent none.
     */
    public long getCheckInterval() {
        return PrefsUtils.getLong("update_package_interval", 0L);
    }
}
