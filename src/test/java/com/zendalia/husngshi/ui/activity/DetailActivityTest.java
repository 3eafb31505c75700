/*
 * Opens DetailActivity and CardDetailActivity with the intents the lists and the splash build. It
 * checks the URL the WebView loads on the test server, the page that URL serves, the save bar and
 * the favourites database. For videos it also checks the mobile-data warning, the banner ad and
 * full-screen playback, and in every case where Back leads. join waits for the threads named
 * DetailCheckThread and CardSaveThread before buttons or the database are read. The database's
 * static fields are cleared before each test, so each test starts with an empty one.
 */
package com.zendalia.husngshi.ui.activity;

import static com.zendalia.husngshi.AppTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.ui.article.ArticleDatabase;
import com.zendalia.husngshi.ui.view.dialog.WifeDialog;
import com.zendalia.husngshi.util.PrefsUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInServer;

/** J8: the detail page (article, video, URL) opened as the lists open it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandIn.ensureStarted();
    }

    /** The favourites singleton outlives a test's application: each test starts on its own database. */
    @Before
    public void freshDatabase() throws Exception {
        // Both the instance and its helper are cleared, so no test reads another test's saved
        // articles.
        clear(ArticleDatabase.class, "instance", "helper");
    }

    @Test
    public void articleLoadsSavesAndIsAlreadySavedWhenOpenedAgain() throws Exception {
        // As the URLs loaded show, a third argument of 0 opens an article; a 1 opens a video in
        // the next test.
        DetailActivity page = detail("101", "新手入门：圣水怎么用", 0);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The article URL carries detail_id, from=3, index=0 and a tag.
        assertTrue(url, url.startsWith(server.url() + "/boxcard/article/detail?detail_id=101&from=3&index=0&tag="));
        assertTrue(load(page.webView).contains("新手入门：圣水怎么用"));
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.save_layout).getVisibility());
        // The save button can be clicked once the check thread has found the article not saved.
        join("DetailCheckThread");
        assertTrue(page.saveButton.isClickable());

        // Lower bound for the saved time, ctime.
        long tapped = System.currentTimeMillis();
        page.saveButton.performClick();
        // The label and clickability change at once on the tap, before the save thread has written
        // anything.
        assertEquals("已收藏", page.saveButton.getText().toString());
        assertFalse(page.saveButton.isClickable());
        join("CardSaveThread");
        ArticleDatabase db = ArticleDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(db.isArticleSaved("101"));
        assertEquals("新手入门：圣水怎么用", db.getArticlesByType(0).get(0).getArticleName());
        // the time of the save, read back by type and in the whole list
        for (HjSaveArticleInfo saved : new HjSaveArticleInfo[] {db.getArticlesByType(0).get(0), db.getAllArticles().get(0)}) {
            assertTrue(saved.getCtime() >= tapped && saved.getCtime() <= System.currentTimeMillis());
        }

        // the check thread finds it saved: the button shows it and takes no second save
        DetailActivity again = detail("101", "新手入门：圣水怎么用", 0);
        join("DetailCheckThread");
        assertEquals("已收藏", again.saveButton.getText().toString());
        assertFalse(again.saveButton.isClickable());
        // another article is not taken for saved
        DetailActivity other = detail("102", "other", 0);
        join("DetailCheckThread");
        assertTrue(other.saveButton.isClickable());
    }

    @Test
    public void videoWarnsOnMobileDataPlaysFullScreenAndShowsTheBanner() throws Exception {
        // The ad switch is on, so the page adds its banner.
        PrefsUtils.putInt("initad", 1);
        int imp = server.count("/track/imp");
        DetailActivity page = detail("301", "王子速攻对巨人控制", 1);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/boxcard/video/detail?detail_id=301&"));
        assertTrue(load(page.webView).contains("x-player"));

        // Robolectric's network is a mobile one
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Robolectric's mobile network makes the page show its WifeDialog before playing.
        assertTrue(dialog instanceof WifeDialog && dialog.isShowing());
        assertEquals("继续观看", text(dialog, R.id.btn_wife_dialog_no));
        // This button keeps watching and closes the dialog.
        dialog.findViewById(R.id.btn_wife_dialog_no).performClick();
        assertFalse(dialog.isShowing());

        // the banner slot 808 under the page, shown once the ad server answers
        FrameLayout slot = page.findViewById(R.id.fl_content);
        // The banner's view is added right away; its impression reaches the server later.
        assertEquals(1, slot.getChildCount());
        runUntil(() -> server.count("/track/imp") > imp);

        // the page's video goes full screen; Back leaves full screen first, then the page
        View video = new View(page);
        // Calls the page's WebChromeClient as the WebView would when its video asks for full
        // screen.
        shadowOf(page.webView).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoLayout).getVisibility());
        // The web layout is hidden while the video layout shows.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.webview_raltaive_layout).getVisibility());
        // The first Back is consumed by leaving full screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(View.GONE, page.findViewById(R.id.videoLayout).getVisibility());
        assertFalse(page.isFinishing());
        // The second Back, with no full screen left, finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void splashUrlPageHasNoSaveBarAndBackGoesToMain() throws Exception {
        // as SplashActivity opens the splash picture's article
        HjSaveArticleInfo info = new HjSaveArticleInfo();
        info.setArticleName("新手入门");
        info.setArticle_url(server.url() + "/boxcard/article/detail?detail_id=101");
        info.setFrom("6");
        // is_url "1" and from "6" are the values SplashActivity sets for its picture's article.
        info.setIs_url("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("info", info);
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(info.getArticle_url(), shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(load(page.webView).contains("新手入门"));
        // A page opened from the splash has no save bar.
        assertEquals(View.GONE, page.findViewById(R.id.save_layout).getVisibility());

        page.findViewById(R.id.back_btn).performClick();
        // Back opens MainActivity as well as finishing, since the app may have no other screen
        // behind the page.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cardDetailLoadsTheCardsPage() throws Exception {
        CardInfo card = new CardInfo();
        // The card's id and name must show up in the URL and in the page that URL serves.
        card.id = 13;
        card.name = "公主";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("card_info", card);
        CardDetailActivity page = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/boxcard/card/detail?detail_id=13&apk_id="));
        assertTrue(load(page.webView).contains("公主"));
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
        // The card page has no save bar either.
        assertEquals(View.GONE, page.findViewById(R.id.save_layout).getVisibility());
    }
}
