/*
 * Exercises the ad SDK's click and support paths on top of AdSdkTestBase, which provides activity,
 * events, server and setServerData. It covers banner and download clicks and the browser dialog
 * they open, click-through to an outside viewer, error reports and the server's switch for them,
 * the image loader's caches and its retry after an empty body, and fetching and loading an updated
 * dex. Most steps start work that finishes later and then wait with runUntil on a server hit
 * count, a listener event or a view's state. The count is read before the action so the wait is
 * for one more hit, whatever earlier tests sent.
 */
package com.zendalia.sdk.ad;

import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;
import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdControlInterface;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.HjDexManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.KeyUtil;
import com.zendalia.sdk.ad.asdkBase.core.adProxy.HjAdController;
import com.zendalia.sdk.ad.asdkBase.core.clickac.loopweb.BrowserPag;
import com.zendalia.sdk.ad.asdkBase.core.imageloader.ImageLoader;
import com.zendalia.sdk.ad.asdkBase.core.imageloader.cache.DoubleCache;
import com.zendalia.sdk.ad.asdkBase.core.repero.HjEroMsg;
import com.zendalia.sdk.ad.asdkBase.core.repero.HjRepEroDao;
import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.AbsHjAdNormal;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjBannerAd;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J25: click actions, error reports and their switch, image loading and caches, dex update. */
public class AdActionTest extends AdSdkTestBase {

    @Test
    public void bannerClickOpensTheInAppBrowserPage() {
        HjBannerAd ad = new HjBannerAd(activity, "808");
        ad.setHjAdListener(events);
        content().addView(ad.getAdView());
        // Read before the ad shows, so the click wait compares against this value rather than an
        // absolute count.
        int clk = server.count("/track/clk");
        runUntil(15000, () -> events.has("display"));

        ad.getAdView().performClick();
        // The listener hears the click at once; the tracker hit and the page load follow later.
        assertTrue(events.has("click 1"));
        runUntil(15000, () -> server.count("/track/clk") == clk + 1);
        // The in-app page shows as a dialog, and find walks its view tree for the first WebView.
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        runUntil(15000, () -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/adclick?slot=808"));

        // a download link on the page: its package is known only from the APK
        shadowOf(page).getDownloadListener().onDownloadStart(server.url() + "/download/page-app.apk", "", "", "", 100);
        // peek rather than get, so the wait does not consume the intent the next line reads.
        runUntil(15000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void browserPageGoesBackOnBackThenClosesAndOpensAgain() {
        BrowserPag browser = new BrowserPag(activity);
        browser.load(server.url() + "/adclick?slot=first");
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        // Two history entries let the WebView go back, so the first Back goes back instead of
        // closing the dialog.
        shadowOf(page).pushEntryToHistory(server.url() + "/adclick?slot=first");
        shadowOf(page).pushEntryToHistory(server.url() + "/adclick?slot=next");
        back(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        back(dialog);
        // After going back there is no earlier entry, so the second Back closes the dialog and
        // destroys its WebView.
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(page).wasDestroyCalled());

        // loaded again, the page opens with a live WebView
        browser.load(server.url() + "/adclick?slot=again");
        idle(0);
        WebView again = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // The new dialog's WebView is alive, so the destroyed one was not reused.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && !shadowOf(again).wasDestroyCalled());
        assertEquals(server.url() + "/adclick?slot=again", shadowOf(again).getLastLoadedUrl());
    }

    private static void back(Dialog dialog) {
        // A full press, down then up, so the dialog sees the key whichever event it acts on.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    @Test
    public void downloadAdClickFetchesTheApkToTheInstallIntent() {
        HjAdManager.showInsertAdView(activity, "158", events);
        runUntil(15000, () -> events.has("display"));
        // Read before the click, so the wait is for exactly one download tracker hit.
        int dwnl = server.count("/track/dwnl");

        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsHjAdNormal.AbsHjAdView.class).performClick();
        runUntil(15000, () -> server.count("/track/dwnl") == dwnl + 1);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data points to the downloaded file, which must be a non-empty .apk.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);
    }

    @Test
    public void browserClickOpensTheUrlOutside() {
        // The controller is driven directly with a hand-built ad, with no ad view involved.
        AdControlInterface controller = HjDexManager.getInstance(activity).getAdControl(activity, "808", null);
        AbsHjAd.Ad ad = new AbsHjAd.Ad();
        // With interaction_type 3, clicking starts an ACTION_VIEW intent for clkurl, as the checks
        // below show.
        ad.interaction_type = 3;
        ad.clkurl = server.url() + "/adclick?slot=outside";
        ad.trackerGroup = new SparseArray<>();
        // Key 1 of trackerGroup holds this ad's click tracker, whose hit is what the wait counts.
        ad.trackerGroup.put(1, new String[] {server.url() + "/track/clk?slot=outside"});
        int clk = server.count("/track/clk");

        controller.clickAd(ad, null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ad.clkurl, view.getDataString());
        runUntil(15000, () -> server.count("/track/clk") == clk + 1);
        controller.clickAd(ad, null);
        idle(1000);
        // A second click on the same ad object sends no further click tracker, so the count stays
        // at clk + 1 after a second of idling.
        assertEquals(clk + 1, server.count("/track/clk"));
    }

    @Test
    public void errorReportsResendEarlierOnesAndObeyTheServersSwitch() throws Exception {
        // A stored earlier report waits in the retry table, and the next report sends it too, so
        // one failure brings two hits.
        new HjRepEroDao().addEroHistory("{\"earlier\":\"1\"}");
        int reports = server.count("/RBI/error");
        failOnce();
        runUntil(15000, () -> server.count("/RBI/error") == reports + 2);
        // the sent rows leave the retry table once the second answer is read
        runUntil(15000, () -> new HjRepEroDao().getEroCaches().isEmpty());
        // a report's times are on the 24-hour clock
        assertEquals("24-01-02 15:04:05.000", HjEroMsg.formatDate(new GregorianCalendar(2024, 0, 2, 15, 4, 5).getTimeInMillis()));

        // With report_swich "0" in the server's ad data, the next failure's report is still sent,
        // making reports + 3, and leaves HjEroMsg inactive, so the failure after it sends nothing.
        setServerData("ad", "report_swich", new JsonPrimitive("0"));
        try {
            failOnce();
            runUntil(15000, () -> !HjEroMsg.isActive());
            failOnce();
            idle(2000);
            assertEquals(reports + 3, server.count("/RBI/error"));
        } finally {
            // Both the server data and HjEroMsg's static flag are restored, since that state
            // outlives this test.
            setServerData("ad", "report_swich", JsonNull.INSTANCE);
            HjEroMsg.setActive(true);
        }
    }

    /** A banner given a splash slot's ad fails with -6, which is reported. */
    private void failOnce() {
        // Cleared so that has("error -6") cannot match an event from an earlier failure.
        events.list.clear();
        HjBannerAd ad = new HjBannerAd(activity, "159");
        ad.setHjAdListener(events);
        content().addView(ad.getAdView());
        runUntil(15000, () -> events.has("error -6"));
    }

    @Test
    public void imagesAreCachedInMemoryAndOnDisk() throws Exception {
        // The nanoTime path gives a URL nothing has cached yet, so the first load must go to the
        // network.
        String url = server.url() + "/picture/cache-" + System.nanoTime() + ".png?w=8&h=8";
        ImageLoader.setImageCache(new DoubleCache()); // the caches of this test's app
        ImageView first = new ImageView(activity);
        ImageLoader.load(first, url);
        // load returns before the download, so the view is empty at first.
        assertTrue(first.getDrawable() == null);
        runUntil(15000, () -> first.getDrawable() != null);
        // The disk copy sits in the icon directory, named by the URL's MD5 with a .0 suffix.
        assertTrue(new File(HjAdFileUtils.getIconDir(), KeyUtil.getMD5(url) + ".0").length() > 0);

        ImageView second = new ImageView(activity);
        ImageLoader.load(second, url);
        idle(0); // a cache hit only posts the view's update
        assertTrue(second.getDrawable() != null);
        // the finished download is no longer held as a pending task
        Field tasks = ImageLoader.class.getDeclaredField("mMapRunnable");
        tasks.setAccessible(true);
        assertFalse(((Map<?, ?>) tasks.get(null)).containsKey(url));
    }

    @Test
    public void aShortImageBodyDecodesAndAnEmptyOneIsFetchedAgain() throws Exception {
        ImageLoader.setImageCache(new DoubleCache());
        // a two-byte body ("ok") is cached, then decoded from the cache on this thread
        String tiny = server.url() + "/track/tiny-" + System.nanoTime();
        // getByteArray returns the fetched body's bytes: 2 for this body.
        assertEquals(2, ImageLoader.getByteArray(tiny).length);
        ImageLoader.load(new ImageView(activity), tiny);
        idle(0);

        byte[] png;
        // The PNG is taken from the main server so the second server can replay it.
        try (InputStream in = new URL(server.url() + "/picture/empty-first.png?w=8&h=8").openStream()) {
            png = in.readAllBytes();
        }
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer emptyFirst = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        emptyFirst.createContext("/", ex -> {
            byte[] body = hits.getAndIncrement() == 0 ? new byte[0] : png;
            // In HttpServer, a length of -1 sends no body, so the first request gets an empty 200
            // and later ones get the PNG.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        emptyFirst.start();
        try {
            String url = "http://127.0.0.1:" + emptyFirst.getAddress().getPort() + "/ad.png";
            // This call uses up the empty first answer.
            assertEquals(0, ImageLoader.getByteArray(url).length);
            ImageView view = new ImageView(activity);
            ImageLoader.load(view, url);
            // load's own request is answered with the PNG, so the view gets an image only if the
            // empty body was not kept as the cached result.
            runUntil(15000, () -> view.getDrawable() != null);
        } finally {
            // stop(0) stops the server without waiting for open exchanges.
            emptyFirst.stop(0);
        }
    }

    @Test
    public void dexUpdateDownloadsItAndTheBuiltInControllerServes() throws Exception {
        // Only the MD5 of these bytes and their copy on disk matter, not what they contain.
        String dexUrl = server.url() + "/picture/hjdex.png?w=4&h=4";
        byte[] dex;
        try (InputStream in = new URL(dexUrl).openStream()) {
            dex = in.readAllBytes();
        }
        JsonObject offer = new JsonObject();
        offer.addProperty("svr", "1.3.10");
        offer.addProperty("url", dexUrl);
        // The offered md5 is computed from the same bytes the URL serves, so the downloaded file
        // matches the offer.
        offer.addProperty("md5", KeyUtil.bytesToHexString(MessageDigest.getInstance("MD5").digest(dex)));
        setServerData(null, "dex", offer);
        try {
            Context app = RuntimeEnvironment.getApplication();
            // the start's check (before the offer) is done; a later start, its interval passed, asks again
            runUntil(15000, () -> HjUIUtils.getSp().contains("dex_load_time"));
            // Removing dex_load_time makes the check interval look passed, so the next init asks
            // for the offer again.
            HjUIUtils.getSp().edit().remove("dex_load_time").commit();
            HjDexManager.getInstance(app).relase();
            HjAdManager.init(app, "36");
            // The update is stored as hjdex.jar in the app's private dex directory.
            File file = new File(app.getDir("dex", Context.MODE_PRIVATE), "hjdex.jar");
            // sdk_version changes to the offered 1.3.10 once the update is stored, after which the
            // file must equal the served bytes.
            runUntil(15000, () -> "1.3.10".equals(HjUIUtils.getSp().getString("sdk_version", "")));
            assertArrayEquals(dex, Files.readAllBytes(file.toPath()));

            // the next start loads the new dex (1.3.10 is newer than 1.3.7); it holds no controller
            // here, so the built-in one serves
            HjDexManager.getInstance(app).relase();
            HjAdManager.init(app, "36");
            // dexClassLoader is private and read by reflection until the second start sets it.
            Field loader = HjDexManager.class.getDeclaredField("dexClassLoader");
            loader.setAccessible(true);
            runUntil(15000, () -> {
                try {
                    return loader.get(HjDexManager.getInstance(app)) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            assertTrue(HjDexManager.getInstance(app).getAdControl(activity, "808", null) instanceof HjAdController);
        } finally {
            // The offer is cleared and the manager released, so later tests do not load the new
            // dex.
            setServerData(null, "dex", JsonNull.INSTANCE);
            HjDexManager.getInstance(activity).relase();
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth first, root before its children, children in order; the first match wins, and null
        // means no view of that type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
