/*
 * Tests the deck detail screen, the deck builder tab's WebView, and my decks, all of which store
 * saved decks through CardGroupDao. Before each test the DAO's static singleton is cleared, so
 * every test works on its own database tied to that run's application. follow() plays a link tap
 * in a WebView: it checks that the client lets the WebView load the link itself, loads it and
 * marks it as able to go back. link() pulls a deck's href out of a page. Across all paths a saved
 * deck is keyed by its comma-separated card id list, held both in cards_id and card_url, which is
 * how the builder's save, the detail save and every saved check find the same deck.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;
import com.zendalia.husngshi.ui.activity.MainActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.article.CardGroupDao;
import com.zendalia.husngshi.ui.view.SwipeListView;
import com.zendalia.husngshi.ui.view.dialog.HjCustomShareBoard;
import com.zendalia.husngshi.ui.view.dialog.SaveCardDialog;
import com.zendalia.husngshi.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** J9 deck detail, J10 the deck builder (tab 2), J11 my decks (pos 15), into my_card_group.db. */
@RunWith(RobolectricTestRunner.class)
public class DecksTest {
    /**
     * Kept so tests can check loaded URLs against the server's base url().
     */
    static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandIn.ensureStarted();
    }

    /** The deck store's singleton outlives a test's application: each test starts on its own database. */
    @Before
    public void fresh() throws Exception {
        // The field is named by a string, so renaming the DAO's singleton field breaks this reset.
        clear(CardGroupDao.class, "instance");
    }

    static CardGroupDao dao() {
        // Bound to this run's application, which is why the singleton must be cleared between
        // tests.
        return CardGroupDao.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A tap on a link: the client is asked, the WebView goes there (with a page behind it) and finishes. */
    static String follow(WebView webView, String link) throws Exception {
        // False means the client lets the WebView load the link itself instead of handling it
        // elsewhere.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        webView.loadUrl(link);
        // Without a back history the title's back button would have nothing to step back to.
        shadowOf(webView).setCanGoBack(true);
        return load(webView);
    }

    static String link(String html, String deckId) {
        // Captures the whole href whose value has detail_id=<deckId>&card_ids=...; for "201" it
        // matches href="...detail_id=201&card_ids=9,1,2" and returns what is between the quotes.
        Matcher m = Pattern.compile("href=\"([^\"]*detail_id=" + deckId + "&card_ids=[^\"]*)\"").matcher(html);
        // The page must contain such a link, or the test fails here.
        assertTrue(m.find());
        return m.group(1);
    }

    /** My decks as the Me tab opens it: ReplacFragmentActivity with position 15. */
    static MyCardGroupFragment openMyDecks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplacFragmentActivity.class).putExtra("postion", 15);
        ReplacFragmentActivity activity = Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().visible().get();
        MyCardGroupFragment fragment = page(activity);
        // Waits for a non-empty first load, so this helper only suits tests that have saved at
        // least one deck.
        waitFor(() -> fragment.cardList != null && !fragment.cardList.isEmpty());
        return fragment;
    }

    @Test
    public void deckBuilderTabOpensADeckSavesItUnderANameAndShares() throws Exception {
        // the other tabs are someone else's: plain pages here, so that tab 2 is all that loads
        tabs(0, 1, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.rb_card_tab)).performClick();
        idle();
        // The factory's static map holds the tab fragments by index; 2 is the deck builder tab.
        CardSimulatorFragment builder = (CardSimulatorFragment) FragmentFactory.fragments.get(2);
        String url = shadowOf(builder.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/boxcard/channel/cardgroup?&apk_id="));
        String html = load(builder.webView);
        assertTrue(html.contains("卡组模拟器"));
        assertEquals("卡牌对战攻略", text(main, R.id.tv_title_center));
        // On the builder's own page the save bar is hidden; it appears only on a deck's page.
        assertEquals(View.GONE, builder.saveLayout.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_group).getVisibility());

        // a deck's page: its title, the tab bar hidden (index 5), the save bar, not saved yet
        String deck = link(html, "201");
        assertTrue(follow(builder.webView, deck).contains("王子速攻"));
        assertEquals("卡组分析", text(main, R.id.tv_title_center));
        assertEquals(View.GONE, main.findViewById(R.id.rg_group).getVisibility());
        assertEquals(View.VISIBLE, builder.saveLayout.getVisibility());
        // Joins the background check, so the save button's state is final before it is read.
        join("CardSimulatorCheckThread");
        assertTrue(builder.saveButton.isClickable());

        // the save bar asks for a name; an empty one is refused and nothing is stored
        builder.saveButton.performClick();
        SaveCardDialog dialog = builder.saveDialog;
        assertTrue(dialog.isShowing());
        // A name of spaces only counts as empty: a toast appears, the dialog stays open and
        // nothing is stored.
        dialog.getEdit().setText("   ");
        dialog.findViewById(R.id.btn_dialog_yes_save_card).performClick();
        assertEquals("请输入卡组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(dao().queryAll().isEmpty());
        dialog.getEdit().setText("我的速攻");
        dialog.findViewById(R.id.btn_dialog_yes_save_card).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("已保存", builder.saveButton.getText().toString());
        List<CardInfoGroup> saved = dao().queryAll();
        assertEquals(1, saved.size());
        assertEquals("我的速攻", saved.get(0).name);
        // 9 is the length of "card_ids=", so for ".../detail?detail_id=201&card_ids=9,1,2" this
        // yields "9,1,2".
        String ids = deck.substring(deck.indexOf("card_ids=") + 9);
        // Both fields hold the same id list, which is the key the saved checks look up.
        assertEquals(ids, saved.get(0).cards_id);
        assertEquals(ids, saved.get(0).card_url);

        // share from the builder, then the title's back button steps back in the page
        builder.getView().findViewById(R.id.shared_button_card_simu).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board instanceof HjCustomShareBoard && board.isShowing());
        board.dismiss();
        // The toast count is taken before the canceled result, to show that handling it adds no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        main.onActivityResult(10103, Activity.RESULT_CANCELED, null); // the platform's page backed out of
        assertEquals(toasts, ShadowToast.shownToastCount());
        main.findViewById(R.id.back_btn).performClick();
        // One goBack call, possible because follow() gave the WebView a page behind it.
        assertEquals(1, shadowOf(builder.webView).getGoBackInvocations());

        // back on the builder's own page the tab bar comes back (index 6)
        shadowOf(builder.webView).getWebViewClient().onPageFinished(builder.webView, url);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_group).getVisibility());

        // and the deck is in my decks
        MyCardGroupFragment mine = openMyDecks();
        assertEquals(1, mine.cardList.size());
        assertEquals("我的速攻", mine.cardList.get(0).name);
    }

    /** A deck as the home feed hands it over: its card lists, no cards_id. */
    static CardInfoGroup homeDeck() {
        CardInfoGroup group = new CardInfoGroup();
        group.id = 201;
        group.detail_id = "201";
        group.name = "王子速攻";
        group.main_cards = new ArrayList<CardInfo>();
        group.other_cards = new ArrayList<CardInfo>();
        // The first eight ids fill main_cards and the last two (6, 14) go to other_cards; the
        // detail URL lists main then other cards in that order.
        for (int id : new int[] {9, 1, 2, 3, 5, 7, 13, 16, 6, 14}) {
            CardInfo card = new CardInfo();
            card.id = id;
            (group.main_cards.size() < 8 ? group.main_cards : group.other_cards).add(card);
        }
        return group;
    }

    static CardGroupDetailActivity openDeck(CardInfoGroup group) {
        // "card_group_info" is the extra the detail screen reads its deck from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardGroupDetailActivity.class).putExtra("card_group_info", group);
        return Robolectric.buildActivity(CardGroupDetailActivity.class, intent).setup().get();
    }

    @Test
    public void deckDetailLoadsItsPageSavesToMyDecksAndShares() throws Exception {
        CardGroupDetailActivity page = openDeck(homeDeck());
        WebView webView = page.findViewById(R.id.detali_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/boxcard/cardgroup/detail?detail_id=201&card_ids=9,1,2,3,5,7,13,16,6,14&apk_id="));
        assertTrue(load(webView).contains("王子速攻"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.save_layout).getVisibility());
        // The saved check runs on its own thread and sets the label; joining it makes the label
        // final.
        join("CardGroupCheckThread");
        TextView save = page.findViewById(R.id.save_button);
        assertEquals("保存该卡组", save.getText().toString());

        save.performClick();
        assertEquals("已保存", save.getText().toString());
        // The label changes before the store finishes on its own thread, so the DAO is read only
        // after that thread is joined.
        join("CardGroupSaveThread");
        // the saved-deck key is the id list, as the builder's save and every check read it
        CardInfoGroup saved = dao().queryAll().get(0);
        assertEquals("9,1,2,3,5,7,13,16,6,14", saved.card_url);
        assertEquals(saved.card_url, saved.cards_id);
        assertTrue(dao().isSaved("9,1,2,3,5,7,13,16,6,14"));

        // opened again from home it shows saved; the builder's page of the same deck too
        CardGroupDetailActivity again = openDeck(homeDeck());
        join("CardGroupCheckThread");
        assertEquals("已保存", text(again, R.id.save_button));
        assertFalse(again.findViewById(R.id.save_button).isClickable());

        page.findViewById(R.id.shared_button).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board instanceof HjCustomShareBoard && board.isShowing());
        // The deck saved from the detail screen is the one entry in my decks.
        assertEquals(1, openMyDecks().cardList.size());
    }

    @Test
    public void myDecksShowCardPicturesPageSwipeToDeleteAndOpenTheDeck() throws Exception {
        // twelve decks, saved as the save paths store them
        for (int i = 1; i <= 12; i++) {
            CardInfoGroup group = new CardInfoGroup();
            group.name = "卡组" + i;
            group.detail_id = "";
            // Deck i is keyed "i,1,2", so its first card id is i; deck 12 gives "12,1,2", and its
            // picture comes from card 12.
            group.cards_id = i + ",1,2";
            group.card_url = group.cards_id;
            // Decks inserted later get an equal or later time, so deck 12 is expected first under
            // newest-first.
            group.ctime = System.currentTimeMillis();
            dao().insert(group);
        }
        MyCardGroupFragment mine = openMyDecks();
        // newest first, a page of ten
        assertEquals(10, mine.cardList.size());
        assertEquals("卡组12", mine.cardList.get(0).name);
        SwipeListView list = mine.swipeListView;
        assertEquals(10, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("卡组12", text(row, R.id.tv_card_group_title));
        // the first card's picture, from PICTURE_URL
        String picture = String.format(ApiUrls.PICTURE_URL, "12");
        ImageView icon = row.findViewById(R.id.iv_card_group_icon_one);
        // Waits until both the disk cache holds the picture and the row's icon has a drawable.
        waitFor(() -> ImageLoader.getInstance().getDiskCache().get(picture) != null && icon.getDrawable() != null);

        // at the end of the list, pulling up brings the next page
        ListView outer = mine.listView.getRefreshableView();
        // Scrolls up to 20 steps of 300 px, stopping once the list can no longer scroll down.
        for (int i = 0; i < 20 && outer.canScrollVertically(1); i++) {
            outer.scrollListBy(300);
        }
        // Dragging from y 400 up to 20 at the list's end pulls up for the next two decks.
        drag(mine.listView, 400, 20);
        waitFor(() -> mine.cardList.size() == 12);

        // swipe the first row open and tap its delete
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        drag(list, x, y, x - 300, y);
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        row.findViewById(R.id.ll_delete).performClick();
        assertEquals(11, mine.cardList.size());
        // The deleted deck is looked up by its key "12,1,2"; the DAO drops to 11 rows.
        assertFalse(dao().isSaved("12,1,2"));
        assertEquals(11, dao().queryAll().size());

        // a tap opens the deck's detail page with it
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(CardGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        CardInfoGroup opened = (CardInfoGroup) next.getSerializableExtra("card_group_info");
        assertEquals("卡组11", opened.name);
        CardGroupDetailActivity page = Robolectric.buildActivity(CardGroupDetailActivity.class, next).setup().get();
        // The detail URL is built from the deck's own ids, "11,1,2", even though detail_id is
        // empty.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.detali_webview)).getLastLoadedUrl().contains("card_ids=11,1,2&"));
        join("CardGroupCheckThread");
        // The deck opened from my decks shows as already saved once its check thread is done.
        assertEquals("已保存", text(page, R.id.save_button));
    }
}
