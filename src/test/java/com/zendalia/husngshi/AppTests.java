/*
 * Static helpers for Robolectric tests of the app. The main looper stays paused, so idle runs what
 * is due, idle(ms) moves its clock, and pause, waitFor, run and runUntil let real threads work
 * while posted tasks run. Touch helpers build MotionEvent sequences, clear and tabs reset static
 * state between tests, and the remaining helpers find pages and texts. Others open DetailActivity
 * as a list would and play a WebView's load by fetching its URL.
 */
package com.zendalia.husngshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.fragment.FragmentFactory;
import com.zendalia.husngshi.ui.view.dialog.UpdataDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the app's tests share: the main looper and the app's background work, touches, static state, views. */
public final class AppTests {

    /** Runs what is due on the main looper (Robolectric keeps it paused). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void idle(long ms) {
        // Tasks posted with a delay of up to ms run as the clock passes them; nothing here sleeps
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background work run for ms of real time, then runs what it posted (the clock stays). */
    public static void pause(long ms) {
        // The sleep gives other threads real time; idle then runs what they posted. The looper
        // clock does not move, so delayed posts stay pending.
        sleep(ms);
        idle();
    }

    /** Waits up to 10 s for background work, running what it posts to the main looper (its clock stays). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(10000, done);
    }

    public static void waitFor(long ms, BooleanSupplier done) {
        // done is checked before any wait, so a condition already true returns at once.
        boolean ok = done.getAsBoolean();
        // Polls every 20 ms, so 10000 ms allows 500 pauses before the final assertion fails with
        // "timed out".
        for (long t = 0; t < ms && !ok; t += 20) {
            pause(20);
            ok = done.getAsBoolean();
        }
        assertTrue("timed out", ok);
    }

    /** Real time and the main looper's clock together, so background answers and the delays they post both run. */
    public static void run(long ms) {
        // Each step sleeps 20 ms and advances the looper 20 ms, so run(4000) is 200 steps: about 4
        // s of real time plus delayed posts falling due.
        for (long t = 0; t < ms; t += 20) {
            sleep(20);
            idle(20);
        }
    }

    /** As waitFor, with the main looper's clock running along. */
    public static void runUntil(BooleanSupplier done) {
        runUntil(10000, done);
    }

    public static void runUntil(long ms, BooleanSupplier done) {
        // The condition is tested before each step, and the assertion tests it once more, so a
        // result that arrives during the last step still counts.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 20) {
            run(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits up to 10 s for the update check's dialog to show; the dialog. */
    public static UpdataDialog awaitUpdateDialog() {
        return awaitUpdateDialog(10000);
    }

    public static UpdataDialog awaitUpdateDialog(long ms) {
        // The cast below holds because waitFor returns only once the latest dialog is a showing
        // UpdataDialog.
        waitFor(ms, () -> ShadowDialog.getLatestDialog() instanceof UpdataDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdataDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the app's worker threads of this class name, then runs what they posted. */
    public static void join(String name) throws InterruptedException {
        // Every live thread whose simple class name matches is joined for up to 10 s each. One
        // still running after that is passed over, and idle runs whatever the others posted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals(name)) {
                t.join(10000);
            }
        }
        idle();
    }

    /** A finger across the view: down, ten moves, up; nothing runs after it. */
    public static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // All events share the down time t, with moves at t+10 to t+100 and the up at t+200. For
        // example, x from 0 to 100 moves to 10, 20, up to 100, so the last move already reaches
        // the target.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A swipe, then the main looper runs what it posted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        swipe(view, fromX, fromY, toX, toY);
        idle();
    }

    /** A vertical drag down the view's middle, as a finger pulls a list's end. */
    public static void drag(View view, float fromY, float toY) {
        // getWidth is 0 before layout, so on a view not yet laid out the drag runs along x = 0.
        float x = view.getWidth() / 2f;
        drag(view, x, fromY, x, toY);
    }

    /** Sets static fields back to null: singletons that outlive a test's application. */
    public static void clear(Class<?> type, String... fields) throws ReflectiveOperationException {
        for (String name : fields) {
            // getDeclaredField finds only fields declared on type itself, and a wrong name throws
            // NoSuchFieldException. set(null, null) works only on a static field that is not a
            // primitive.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** MainActivity's tabs as a fresh process has them; the tabs given stand as plain pages, so that they load nothing. */
    public static void tabs(int... plain) {
        // A fresh map drops fragments kept from earlier tests in the same process. Each listed tab
        // index is filled in beforehand with a bare Fragment.
        FragmentFactory.fragments = new HashMap<Integer, Fragment>();
        for (int tab : plain) {
            FragmentFactory.fragments.put(tab, new Fragment());
        }
    }

    /** ReplacFragmentActivity run for the intent, which says the position (and its extras) as the app's screens do. */
    public static ReplacFragmentActivity openPosition(Intent intent) {
        // setClass replaces any target the intent had but keeps its extras; setup takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(ReplacFragmentActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ReplacFragmentActivity.class)).setup().get();
    }

    /** The page ReplacFragmentActivity shows in its content frame. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** The page a pager of fragments shows at index. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T pagerPage(FragmentActivity activity, int pager, int index) {
        // FragmentPagerAdapter tags its pages as "android:switcher:" plus the pager's view id and
        // the page index, so this finds a page only after the adapter has added it.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + index);
    }

    public static String text(View view, int id) {
        // The view must be a TextView; a missing id or another view type throws instead of
        // returning text.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The article a started DetailActivity shows. */
    public static HjSaveArticleInfo article(Intent intent) {
        // Asserting the target first makes a wrong screen fail clearly, rather than through a null
        // or mistyped extra.
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return (HjSaveArticleInfo) intent.getSerializableExtra(DetailActivity.EXTRA_INFO);
    }

    /** A list row's item opened through DetailActivity.open, as the home and strategy lists do. */
    public static DetailActivity detail(String id, String title, int type) {
        // A bare activity stands in as the list's host. Its next started intent, the one open
        // built, is then run as DetailActivity.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // HjItemInfo is an inner class, so it needs an enclosing HomepagInfo instance.
        HomepagInfo.HjItemInfo item = new HomepagInfo().new HjItemInfo();
        item.detail_id = id;
        item.title = title;
        item.type = type;
        DetailActivity.open(list, item, "3", 0);
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** What the WebView does with the address it was given: fetches the page, then tells its client. */
    public static String load(WebView webView) throws IOException {
        // Robolectric's WebView loads nothing itself, so the last loaded URL is fetched here
        // directly, then the client is told the page finished.
        String html = fetch(shadowOf(webView).getLastLoadedUrl());
        finished(webView);
        return html;
    }

    /** The WebView's client told its page finished, and what that posted run. */
    public static void finished(WebView webView) {
        // onPageFinished is called directly with the last URL, and idle runs what the client
        // posted.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8 whatever the response declares, and
            // try-with-resources closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes an AssertionError so the test fails instead of carrying
            // on.
            throw new AssertionError(e);
        }
    }
}
