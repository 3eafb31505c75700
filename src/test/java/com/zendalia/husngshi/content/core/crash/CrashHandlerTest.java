/*
 * Tests the CrashHandler that MyApplication installs as the default uncaught-exception handler.
 * When report_error_log is stored as true, a crash is posted to /apk/report/apkcrash with its
 * stack trace and apk_id. In every case the same exception is passed on to the handler that was
 * the default before. The class puts its own recording handler in that place before the tests and
 * again after each one, and gives the JVM back its original handler at the end.
 */
package com.zendalia.husngshi.content.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendalia.husngshi.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** J22: MyApplication's uncaught-exception handler reports a crash when the start-up config allows it. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private static final String PATH = "/apk/report/apkcrash";
    private static StandInServer server;
    /**
     * The JVM's default handler before this class changed it.
     */
    private static Thread.UncaughtExceptionHandler original;
    /** Stands as the system's handler that the app's handler hands each crash on to. */
    private static final List<Throwable> handedOn = new ArrayList<>();
    /**
     * Records each exception it is given.
     */
    private static final Thread.UncaughtExceptionHandler previous = (t, e) -> handedOn.add(e);

    @BeforeClass
    public static void start() {
        server = StandIn.ensureStarted();
        original = Thread.getDefaultUncaughtExceptionHandler();
        // Set before the tests' applications are created, so each test's CrashHandler finds
        // previous as the handler to pass crashes to.
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** Each test's MyApplication installs a handler over the one before: keep only this test's. */
    @After
    public void uninstall() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @AfterClass
    public static void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** What AppStartProcessor stores from the server's report_error_log. */
    private static void setReportErrorLog(boolean on) {
        // The file and key are written directly, and commit stores them before the crash is
        // raised.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("hj_Strategy_Statistics_time_setting_report_error_log", on).commit();
    }

    private static Throwable crash(String message) {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The test's application has installed its CrashHandler over previous.
        assertTrue(installed instanceof CrashHandler);
        // The exception has a cause, so the report's trace must include a Caused by line.
        Throwable ex = new IllegalStateException(message, new ArithmeticException("root cause"));
        installed.uncaughtException(Thread.currentThread(), ex);
        // The very same Throwable reaches the earlier handler.
        assertSame(ex, handedOn.get(handedOn.size() - 1));
        return ex;
    }

    @Test
    public void crashIsReportedWithItsStackTraceThenHandedOn() {
        setReportErrorLog(true);
        int before = server.count(PATH);
        crash("boom on the main thread");
        assertEquals(before + 1, server.count(PATH));
        Map<String, String> report = server.last(PATH);
        String trace = report.get("error_info");
        // The trace starts with the exception's own line, holds a frame from this class and ends
        // its chain with the cause.
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: boom on the main thread"));
        assertTrue(trace, trace.contains("at " + CrashHandlerTest.class.getName()));
        assertTrue(trace, trace.contains("Caused by: java.lang.ArithmeticException: root cause"));
        // The report carries Constants.APK_ID under apk_id.
        assertEquals(Constants.APK_ID, report.get("apk_id"));
    }

    @Test
    public void crashIsOnlyHandedOnWhileReportingIsOff() {
        int before = server.count(PATH);
        // With nothing stored yet, reporting counts as off.
        crash("not reported: no config yet");
        setReportErrorLog(false);
        crash("not reported: switched off");
        assertEquals(before, server.count(PATH));
    }
}
