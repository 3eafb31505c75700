/*
 * Gives every ad test the same setup. Before a class's tests, one StandInServer is started and
 * shared as a static. Before each test, the SDK is initialised against the Robolectric application
 * and a fresh Activity is built to host ad views. The shared Events object records each listener
 * callback as a short string, so tests assert on the callbacks and their order. scheduledIn lets a
 * test check for a delayed task on the main looper, and setServerData rewrites the server's data
 * by reflection to change its answers.
 */
package com.zendalia.sdk.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.zendalia.sdk.ad.ssp_sdk.HjNativeAd;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjInsertAdListener;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjNativeAdListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIn;
import standin.StandInServer;

/** The ad SDK hosted in a plain Activity, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdSdkTestBase {
    /**
     * Set once per test class in startServer and shared by all its tests, so the server's request
     * counts keep growing from test to test.
     */
    static StandInServer server;
    Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * event list.
     */
    final Events events = new Events();

    @BeforeClass
    public static void startServer() {
        server = StandIn.ensureStarted();
    }

    @Before
    public void initSdk() {
        // Runs before every test, and the assertion stops a test whose init failed before any ad
        // call is made.
        assertTrue(HjAdManager.init(RuntimeEnvironment.getApplication(), "36"));
        // setup() takes the Activity through create, start and resume and makes it visible, so
        // views added to it can be laid out and shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    ViewGroup content() {
        // The content FrameLayout is where tests add splash, banner and native views, and where
        // showBanner's view turns up as the last child.
        return activity.findViewById(android.R.id.content);
    }

    /** Whether the main looper holds a task due at least ms from now (a refresh, a retry). */
    static boolean scheduledIn(long ms) {
        // The shadow gives the uptime at which the main looper's last scheduled task is due. For
        // example, if a refresh was posted at uptime 31000 and it is now 1000, scheduledIn(29000)
        // holds because 31000 >= 30000.
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + ms;
    }

    /** Changes one value of the stand-in server's data (its ad settings or dex offer). */
    static void setServerData(String section, String key, JsonElement value) throws Exception {
        // StandInServer has no setter for its data, so the private field is read by reflection; a
        // missing field throws NoSuchFieldException out of the test.
        Field f = StandInServer.class.getDeclaredField("data");
        f.setAccessible(true);
        JsonObject data = (JsonObject) f.get(server);
        // A null section writes a top-level key. Otherwise the key goes inside the named object,
        // and a section that is not there gives null and a NullPointerException. The server lives
        // for the whole class loader, so a change stays in place for later tests.
        if (section == null) {
            data.add(key, value);
        } else {
            data.getAsJsonObject(section).add(key, value);
        }
    }

    /** Records every listener callback, in order. */
    static class Events implements HjInsertAdListener, HjNativeAdListener {
        /**
         * A copy-on-write list lets the test read or stream it while callbacks add to it, without
         * a ConcurrentModificationException.
         */
        final List<String> list = new CopyOnWriteArrayList<>();
        /**
         * Volatile so a test polling for a non-null value sees the list once onAdReach has stored
         * it.
         */
        volatile List<HjNativeAd.NativeResponse> natives;

        /**
         * Entries take the form "error -5", "click 1" or "close 2", and tests match these exact
         * strings.
         */
        public void onAdError(String msg, int code) { list.add("error " + code); }
        public void onDisplayAd() { list.add("display"); }
        public void onClickAd(int type) { list.add("click " + type); }
        public void onCloseAd(int type) { list.add("close " + type); }
        public void onAdReady() { list.add("ready"); }
        /**
         * The responses are stored before the event is added, so a test that waits on the event
         * can read them at once.
         */
        public void onAdReach(List<HjNativeAd.NativeResponse> responses) {
            natives = responses;
            list.add("native " + responses.size());
        }

        boolean has(String event) {
            // This is an exact string match, so has("error 6") does not match "error -6".
            return list.contains(event);
        }
    }
}
