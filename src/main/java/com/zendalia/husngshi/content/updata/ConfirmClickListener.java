/*
 * Starts downloading the offered APK and closes the update dialog.
 */
package com.zendalia.husngshi.content.updata;

import android.os.SystemClock;
import android.view.View;

import com.zendalia.husngshi.MyApplication;

class ConfirmClickListener implements android.view.View.OnClickListener {

    final AppUpdateManager manager;
    final HjAppUpdateInfo updateInfo;

    ConfirmClickListener(AppUpdateManager manager, HjAppUpdateInfo updateInfo) {
        this.manager = manager;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        // The id is the current thread's CPU time cast to int; it also becomes the notification id
        // and the file name suffix, and a second tap for the same game name is rejected by
        // startDownload.
        ApkDownloadService.getInstance(MyApplication.getAppContext()).startDownload(updateInfo.getList().getUpdate_url(), (int) SystemClock.currentThreadTimeMillis(), updateInfo.getList().getGame_name());
        manager.updateDialog.dismiss();
    }
}
