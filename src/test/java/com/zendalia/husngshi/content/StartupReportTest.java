package com.zendalia.husngshi.content;

import static com.zendalia.husngshi.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.ad.loader.AdLoader;
import com.zendalia.husngshi.content.appstart.AppStartProcessor;
import com.zendalia.husngshi.content.config.local.ConfigStore;
import com.zendalia.husngshi.content.core.sync.SyncTask;
import com.zendalia.husngshi.content.core.task.TaskManager;
import com.zendalia.husngshi.content.core.task.TaskScheduler;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.StrategyConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** J1's background part, driven the way SplashActivity's onCreate drives it. */
@RunWith(RobolectricTestRunner.class)
public class StartupReportTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandIn.ensureStarted();
    }

    @Test
    public void startReportStoresConfigDownloadsSplashAndSyncsCounts() throws Exception {
        Context app = MyApplication.getAppContext();
        final SharedPreferences time = app.getSharedPreferences(StrategyConstants.TIME_SETTING, 0);
        final SharedPreferences counts = app.getSharedPreferences(StrategyConstants.STATISTICS, 0);
        counts.edit().putInt(StrategyConstants.STATISTICS_WX_COUNT, 2).commit();
        final int activations = server.count("/apk/report/activate");

        // initTasks, loadNewsConfig, syncIfConnected
        TaskManager manager = new TaskManager(app);
        TaskScheduler scheduler = new TaskScheduler(app, manager);
        scheduler.addTask(new AdLoader(app));
        scheduler.addTask(manager);
        scheduler.start();
        new AppStartProcessor(app).execute();
        new SyncTask(app).start();

        waitFor(() -> PrefsUtils.getBoolean("is_splash", false)
                && time.contains(StrategyConstants.TIME_SETTING_REQUEST_INTERVAL)
                && server.count("/apk/report/activate") > activations
                && counts.getLong(StrategyConstants.STATISTICS_SUCCESS_TIME, 0) > 0);
        assertEquals(3600000L, time.getLong(StrategyConstants.TIME_SETTING_REQUEST_INTERVAL, 0));
        assertTrue(time.getBoolean(StrategyConstants.TIME_SETTING_REPORT_ERROR_LOG, false));
        assertEquals(3600000L, PrefsUtils.getLong(StrategyConstants.REQUEST_INTERVAL, 0));
        assertEquals(86400000L, new ConfigStore(app).getCheckInterval());
        assertEquals(1, PrefsUtils.getInt("initad", 0));
        assertTrue(PrefsUtils.getString("openapp_splash_url", "").startsWith(server.url() + "/picture/splash.png"));
        byte[] png = Files.readAllBytes(new File(app.getFilesDir(), "splash.png").toPath());
        assertEquals('P', png[1]);
        assertEquals("2", server.last("/apk/report/clickchannel").get("share_weixin"));
        assertEquals(0, counts.getInt(StrategyConstants.STATISTICS_WX_COUNT, -1));
        assertTrue(PrefsUtils.getBoolean(StrategyConstants.STRATEGY_ACTIVE, false));
    }
}
