/*
 * Receives an UpdateProcessor's outcome for one check type and turns it into state on
 * AppUpdateManager plus handler messages. Finding an update stores the info and posts it through
 * sendResult; no update is shown only for manual checks, with code 4; a failure sends an error
 * report and, for manual checks, posts code 3. The last-check time is saved only when the server
 * answered, so failed checks are tried again.
 */
package com.zendalia.husngshi.content.updata;

import android.os.Message;
import android.text.TextUtils;

import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

class UpdateResultCallback implements UpdateCallback {
    final AppUpdateManager manager;
    final String checkType;

    UpdateResultCallback(AppUpdateManager manager, String checkType) {
        this.manager = manager;
        this.checkType = checkType;
    }

    // 没有新版本
    @Override
    public void onNoUpdate() {
        // Auto checks with no update stay silent; only manual checks show the no-update dialog.
        if (TextUtils.equals(UpdateProcessor.TYPE_MANUAL, checkType)) {
            manager.isAutoCheck = false;
            Message msg = manager.handler.obtainMessage(4,
                    ResourceUtils.getString(R.string.me_no_version));
            manager.handler.sendMessage(msg);

        }
        manager.saveRequestTime();
    }

    // 有新版本
    @Override
    public void onUpdateFound(HjAppUpdateInfo info) {
        // Set to true so showUpdateDialog fills and shows the dialog for both manual and auto
        // checks.
        manager.isAutoCheck = true;
        manager.updateInfo = info;
        manager.sendResult(info, checkType);
        manager.saveRequestTime();

    }

    // 请求失败
    @Override
    public void onCheckFailed() {
        // An error report is sent on every failure, whatever the check type.
        new UpdateErrorProcessor(manager.context, true).execute();
        if (TextUtils.equals(UpdateProcessor.TYPE_MANUAL, checkType)) {
            // UpdateHandler shows a fixed network-error toast for code 3 and ignores this string.
            Message message = manager.handler.obtainMessage(3,
                    ResourceUtils.getString(R.string.me_no_version));
            manager.handler.sendMessage(message);
        }
    }
}
