/*
 * Puts an optional crash report in front of the previous default handler. The report runs on a
 * helper thread that the crashing thread waits on for up to five seconds. Whatever happens in the
 * report, the previous handler still receives the same thread and throwable.
 */
package com.zendalia.husngshi.content.core.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.ContentFetcher;
import com.zendalia.husngshi.util.Logger;
import com.zendalia.husngshi.util.StrategyConstants;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's uncaught-exception handler. When the start-up config has turned error-log reporting
 * on (report_error_log), the crash's stack trace is posted to APK_CRASH_REPORT_URL; the throwable
 * then goes on to the handler that was the default before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger log = Logger.getLogger("CrashHandler");
    /** The longest the crashing thread waits for the report, in ms. */
    private static final int REPORT_TIMEOUT = 5000;

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        // Captured once at construction, so the instance must be built before it is installed as
        // the default. Otherwise it would capture itself and never reach the earlier handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(
                    StrategyConstants.TIME_SETTING, Context.MODE_PRIVATE);
            // The preference is read at crash time, so a change made after construction still
            // takes effect.
            if (prefs.getBoolean(StrategyConstants.TIME_SETTING_REPORT_ERROR_LOG, false)) {
                // Sent from its own thread, since the crash may be on the main thread.
                Thread reporter = new Thread(new ReportRunnable(ex), "CrashReport");
                reporter.start();
                // join caps the wait at REPORT_TIMEOUT. A slower report keeps running while the
                // previous handler proceeds, which may end the process before the report finishes.
                reporter.join(REPORT_TIMEOUT);
            }
        } catch (Throwable e) {
            log.error("crash report failed", e);
        }
        // With no previous handler, nothing more happens in this method.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Posts error_info (the stack trace) as a form to the crash report URL.
     */
    class ReportRunnable implements Runnable {
        final Throwable ex;

        ReportRunnable(Throwable ex) {
            this.ex = ex;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                StringWriter trace = new StringWriter();
                ex.printStackTrace(new PrintWriter(trace));
                // URL-encodes the trace as a form field, so a space becomes + and a newline
                // becomes %0A.
                byte[] body = ("error_info=" + URLEncoder.encode(trace.toString(), "utf-8"))
                        .getBytes("utf-8");
                // The public parameters go on the URL, while the trace travels in the body.
                String url = ContentFetcher.getInstance(context).addPublicParams(
                        ApiUrls.APK_CRASH_REPORT_URL);
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each get 5000 ms, so a slow server can outlast the 5000 ms
                // join.
                conn.setConnectTimeout(REPORT_TIMEOUT);
                conn.setReadTimeout(REPORT_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                // Reading the response code waits for the server's reply, completing the exchange
                // before disconnect.
                log.info("crash report sent: " + conn.getResponseCode());
            } catch (Exception e) {
                log.error("crash report failed", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
