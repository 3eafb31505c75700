/*
 * Drives the ad SDK as the app does: a splash that hands over to its target, an interstitial
 * dialog, a banner that refreshes and can be closed, native ads bound to the app's own views, and
 * error codes sent to the listener. Each test takes a baseline of the server's counts for
 * /track/imp, /track/clk or /RBI/error before it acts, then waits with runUntil until the count
 * has risen by the expected amount. The looper clock is moved with idle to reach auto-close,
 * refresh and retry times. Results are read from the Events strings, the view tree, the latest
 * dialog and the next started activity.
 */
package com.zendalia.sdk.ad;

import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;
import com.zendalia.sdk.ad.ssp_sdk.HjNativeAd;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjBannerAd;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjInsertAd;
import com.zendalia.sdk.ad.ssp_sdk.normalAd.HjSplashAd;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J24: init, splash, insert, banner with refresh and close, native ads, listener callbacks and error codes. */
public class AdShowTest extends AdSdkTestBase {

    /**
     * Has no body, because only its class name is compared with the component of the started
     * intent.
     */
    public static class TargetActivity extends Activity {
    }

    @Test
    public void splashShowsThenClosesToItsTarget() {
        // as SplashActivity does it
        HjSplashAd splash = new HjSplashAd(activity, null, "159");
        HjSplashAd.HjSplashAdView view = splash.getAdView();
        splash.setIntent(new Intent(activity, TargetActivity.class));
        // The 3000 ms set here matches the idle(3000) below, after which the splash is expected to
        // have closed.
        splash.setAutoCloseTime(3000L);
        HjAdManager.showSplashAd(activity, splash, events);
        content().addView(view, new FrameLayout.LayoutParams(-1, -1));
        // Each test takes a baseline because the counts build up across tests on the shared
        // server, so it expects imp + 1 instead of 1.
        int imp = server.count("/track/imp");
        runUntil(15000, () -> server.count("/track/imp") == imp + 1);
        assertTrue(events.has("display"));
        assertEquals(View.VISIBLE, view.getVisibility());

        // After these 3000 ms the splash should have started the target, finished its activity and
        // reported "close 0".
        idle(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(events.has("close 0"));
    }

    @Test
    public void splashWithoutTheJumpOnFailureStillClosesToAnImplicitIntent() {
        HjSplashAd splash = new HjSplashAd(activity, null, "159");
        // This intent has only an action and no component, and no auto-close time is set, yet the
        // test still expects it to be started after 3000 ms.
        splash.setIntent(new Intent("com.sellerex.clashroyale.gl.wx.NEXT"));
        splash.setIsJumpTargetWhenFail(false);
        HjAdManager.showSplashAd(activity, splash, events);
        content().addView(splash.getAdView(), new FrameLayout.LayoutParams(-1, -1));
        int imp = server.count("/track/imp");
        runUntil(15000, () -> server.count("/track/imp") == imp + 1);

        idle(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An implicit intent has no component to compare, so the action is checked instead.
        assertEquals("com.sellerex.clashroyale.gl.wx.NEXT", next.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void insertAdShowsOnceInADialog() {
        // as MainActivity does it
        HjAdManager.showInsertAdView(activity, "158", events);
        int imp = server.count("/track/imp");
        runUntil(15000, () -> server.count("/track/imp") == imp + 1);
        assertTrue(events.has("display"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // loaded first, shown when the app asks, then not again without a new load
        HjInsertAd insert = new HjInsertAd(activity, "158");
        insert.setHjInsertAdListener(events);
        insert.loadAd();
        runUntil(15000, () -> events.has("ready"));
        // The latest dialog is saved before showAd, so the assertion proves that showAd opened a
        // new dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        insert.showAd();
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        // imp + 2 counts the impression of the first dialog and this one.
        runUntil(15000, () -> server.count("/track/imp") == imp + 2);
        // A second showAd without a new loadAd is expected to report error -5 and nothing else.
        insert.showAd();
        assertTrue(events.has("error -5"));
    }

    @Test
    public void bannerShowsRefreshesAndCloses() {
        // through the caller's call, slot 808
        HjAdManager.showBanner(activity, "808", Gravity.BOTTOM, events);
        // showBanner adds the banner view to content itself, so the test picks it up as the last
        // child.
        HjBannerAd.HjBannerAdView view = (HjBannerAd.HjBannerAdView) content().getChildAt(content().getChildCount() - 1);
        int imp = server.count("/track/imp");
        runUntil(15000, () -> server.count("/track/imp") == imp + 1);
        assertTrue(events.has("display"));
        // Child 0 is the ImageView that holds the creative, and its drawable is set once the ad is
        // shown.
        assertTrue(((ImageView) view.getChildAt(0)).getDrawable() != null);

        // the server's interval (30 s) passes before the next ad is asked for
        runUntil(15000, () -> scheduledIn(29000));
        // At 29000 ms into a 30000 ms interval no new ad may have been shown, so the count stays
        // at imp + 1.
        idle(29000);
        assertEquals(imp + 1, server.count("/track/imp"));
        // The full 30000 ms has now passed, so the refresh runs and one more impression brings the
        // count to imp + 2.
        idle(1000);
        runUntil(15000, () -> server.count("/track/imp") == imp + 2);

        // the close button (top right), drawn once the ad is shown
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap lands 8 px in from the top-right corner, where the close button sits.
        tap(view, view.getWidth() - 8, 8);
        // idle(0) runs the tasks that are already due, so the work posted by the close is done
        // before the checks.
        idle(0);
        assertEquals(List.of("close 2"), closes());
        assertNull(view.getParent());
        // A whole minute later there is still no new impression, so a closed banner no longer
        // refreshes.
        idle(60000);
        assertEquals(imp + 2, server.count("/track/imp"));
    }

    @Test
    public void nativeAdBindsRecordsItsImpressionAndClicks() {
        HjNativeAd nativeAd = new HjNativeAd(activity, "160");
        HjAdManager.reqNativeAd(nativeAd, events);
        runUntil(15000, () -> events.natives != null);
        HjNativeAd.NativeResponse response = events.natives.get(0);
        assertEquals("像素冒险", response.getTitle());

        LinearLayout item = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setId(View.generateViewId());
        ImageView image = new ImageView(activity);
        image.setId(View.generateViewId());
        item.addView(title);
        // The image is given a fixed size of 200 by 100 so it is laid out before the ad picture is
        // loaded into it.
        item.addView(image, new LinearLayout.LayoutParams(200, 100));
        content().addView(item);
        response.bindingTitle(title.getId());
        // The bindings take view ids, so both views carry generated ids and sit inside item, which
        // is later passed to recordImpression.
        response.bindingImgurl(image.getId());
        int imp = server.count("/track/imp");
        int clk = server.count("/track/clk");
        // It is called twice on purpose: the later checks expect only imp + 1, so a repeated
        // impression on the same view must not be counted again.
        response.recordImpression(item);
        response.recordImpression(item);
        // The title is checked straight after binding, with no wait, while the image is loaded
        // later and so is waited for below.
        assertEquals("像素冒险", title.getText().toString());
        runUntil(15000, () -> server.count("/track/imp") == imp + 1 && image.getDrawable() != null);

        // A click is expected to send one /track/clk request and open a dialog.
        response.handleClick(item);
        runUntil(15000, () -> server.count("/track/clk") == clk + 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(5000);
        // Five seconds later the count is still imp + 1, so neither the click nor the second
        // recordImpression added an impression.
        assertEquals(imp + 1, server.count("/track/imp"));
    }

    @Test
    public void errorsReachTheListenerWithTheirCodes() {
        // no ad for the slot (6): the banner stays and asks again a minute later; 6 is not reported
        HjBannerAd none = new HjBannerAd(activity, "999");
        none.setHjAdListener(events);
        content().addView(none.getAdView());
        // This baseline is checked only after the -6 case, where it must have risen by exactly
        // one, which shows that error 6 sent no report.
        int reports = server.count("/RBI/error");
        runUntil(15000, () -> events.has("error 6"));
        idle(59000);
        // At 59 s the only event is still the first "error 6", so no new request has been made.
        assertEquals(1, events.list.size());
        // At 60 s the banner asks again and the second "error 6" arrives, so the list has two
        // entries.
        idle(1000);
        runUntil(15000, () -> events.list.size() == 2);
        // After failing twice the banner is still attached to content.
        assertTrue(none.getAdView().getParent() != null);

        // a splash slot's ad in a banner (-6): reported, and the banner closes
        events.list.clear();
        // Slot 159 is the splash slot used above, and its ad does not suit a banner.
        HjBannerAd wrong = new HjBannerAd(activity, "159");
        wrong.setHjAdListener(events);
        content().addView(wrong.getAdView());
        runUntil(15000, () -> events.has("error -6") && wrong.getAdView().getParent() == null);
        runUntil(15000, () -> server.count("/RBI/error") == reports + 1);
        // The text is matched exactly as the report spells it.
        assertTrue(server.last("/RBI/error").get("error_info").contains("eorroCode:-6"));
        // The banner is taken away on this error without any close callback, so the list holds no
        // close entries.
        assertEquals(List.of(), closes());
    }

    /**
     * Keeps only the "close <type>" entries, in the order they came.
     */
    private List<String> closes() {
        return events.list.stream().filter(e -> e.startsWith("close")).collect(Collectors.toList());
    }

    /**
     * Sends a DOWN and then an UP at the same point 50 ms later. Both use t as the down time and
     * no meta state, so the view sees one short tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
