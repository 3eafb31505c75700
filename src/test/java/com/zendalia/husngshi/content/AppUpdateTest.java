/*
 * Tests AppUpdateManager's checks against /apk/report/checkupdate, the UpdataDialog they show and
 * the forced variant of that dialog. It also tests ApkDownloadService's download, which ends
 * either in an install intent or in an error report. Each test first pushes a built Activity onto
 * ActivityStack, and the last test shows that the dialog is built on that screen. Preferences
 * lastrequestupdata, update_package_interval and is_compel_update decide whether an automatic
 * check goes to the server. The manager singleton is cleared before each test.
 */
package com.zendalia.husngshi.content;

import static com.zendalia.husngshi.AppTests.awaitUpdateDialog;
import static com.zendalia.husngshi.AppTests.clear;
import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.text;
import static com.zendalia.husngshi.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.ActivityStack;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.updata.ApkDownloadService;
import com.zendalia.husngshi.content.updata.AppUpdateManager;
import com.zendalia.husngshi.ui.view.dialog.UpdataDialog;
import com.zendalia.husngshi.util.PrefsUtils;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** J19: the update check, its dialog, the APK download to the install intent, the error report. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Path whose hit count tells how many checks reached the server.
     */
    private static final String CHECK = "/apk/report/checkupdate";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.ensureStarted();
    }

    /** The manager and its dialog are the process's; each test here starts with a new one. */
    @Before
    public void newManager() throws Exception {
        clear(AppUpdateManager.class, "instance");
    }

    @Test
    public void manualCheckShowsFeaturesAndConfirmDownloadsToInstall() throws Exception {
        ActivityStack.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AppUpdateManager.getInstance().checkManualUpdate(); // MeFragment's check
        final UpdataDialog dialog = awaitUpdateDialog();
        // The features from the server's answer, one numbered line each, each ending in a newline.
        assertEquals("1.新增卡组模拟器\n2.修复视频播放问题\n3.优化首页加载速度\n",
                dialog.getmTextViewMessage().getText().toString());

        // Confirming closes the dialog and starts the download, which posts a progress
        // notification.
        dialog.findViewById(R.id.btn_dialog_yes_updata).performClick();
        assertFalse(dialog.isShowing());
        Application app = (Application) MyApplication.getAppContext();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated to read the percent text, which starts at
        // 0%.
        View bar = progress.contentView.apply(app, null);
        assertEquals("0%", text(bar, R.id.notificationPercent));

        // ApkDownloadService.isDownloading goes back to false when the download ends.
        waitFor(() -> !ApkDownloadService.isDownloading);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded APK exceeds 64 KiB (65536 bytes), so it is a real file and not an error
        // page.
        assertTrue(new File(install.getData().getPath()).length() > 64 * 1024);
        // The progress notification is removed once the install intent is sent.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void autoCheckRunsOncePerDayUnlessForced() throws Exception {
        ActivityStack.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AppUpdateManager manager = AppUpdateManager.getInstance();
        int sent = server.count(CHECK);
        // Marks a check as made just now.
        PrefsUtils.putLong("lastrequestupdata", System.currentTimeMillis());
        manager.checkAutoUpdate(); // no interval from the start-up report yet
        PrefsUtils.putLong("update_package_interval", 86400000L);
        manager.checkAutoUpdate(); // already checked today
        PrefsUtils.putInt("is_compel_update", 1);
        manager.checkAutoUpdate(); // forced: checks all the same
        UpdataDialog dialog = awaitUpdateDialog();
        // Of the three calls, only the forced one reached the server: sent + 1.
        assertEquals(sent + 1, server.count(CHECK));
        // The forced dialog offers 退出应用 in place of a cancel, hides its close icon and ignores
        // Back.
        assertEquals("退出应用", text(dialog, R.id.btn_dialog_no_updata));
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_dilog_close).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        PrefsUtils.putInt("is_compel_update", 0);
        // 86400000 ms is 24 hours, the same as the stored interval, so the last check counts as
        // due and this call asks the server.
        PrefsUtils.putLong("lastrequestupdata", System.currentTimeMillis() - 86400000L);
        manager.checkAutoUpdate(); // last checked yesterday
        awaitUpdateDialog();
        assertEquals(sent + 2, server.count(CHECK));
    }

    @Test
    public void afterTheForcedExitALateAnswerShowsNothingAndTheNextStartGetsItsOwnDialog() throws Exception {
        ActivityStack.getInstance().pushActivity(Robolectric.buildActivity(Activity.class).setup().get());
        PrefsUtils.putInt("is_compel_update", 1);
        AppUpdateManager manager = AppUpdateManager.getInstance();
        manager.checkManualUpdate();
        awaitUpdateDialog().findViewById(R.id.btn_dialog_no_updata).performClick(); // 退出应用: every screen goes

        // a check still under way when the screens went answers into an empty stack
        final long checked = PrefsUtils.getLong("lastrequestupdata", 0L);
        manager.checkManualUpdate();
        // lastrequestupdata changes only when this second check is made. idle() then runs what
        // that check posted, at a point when no screen is left to show it on.
        waitFor(() -> PrefsUtils.getLong("lastrequestupdata", 0L) != checked);
        idle();

        // the app started again: its check shows a dialog of its own screen
        final Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().pushActivity(again);
        manager.checkAutoUpdate();
        // The dialog must be showing and built on again, the new screen, and not on a finished
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == again);
    }

    @Test
    public void failedApkDownloadFilesTheErrorReport() throws Exception {
        final int reports = server.count("/apk/report/updateerror");
        ApkDownloadService.getInstance(MyApplication.getAppContext())
                .startDownload(server.url() + "/missing/update.apk", 19, "update");
        waitFor(() -> server.count("/apk/report/updateerror") > reports);
        assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount()); // the start's, then the failure's once
        // After the failure, the flag is false again.
        assertFalse(ApkDownloadService.isDownloading);
    }
}
