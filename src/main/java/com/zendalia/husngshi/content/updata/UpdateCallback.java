/*
 * Callback for the three possible outcomes of an update check: no update, update found, or the
 * check failed.
 */
package com.zendalia.husngshi.content.updata;

public interface UpdateCallback {
    void onNoUpdate();

    void onUpdateFound(HjAppUpdateInfo updateInfo);

    void onCheckFailed();

}
