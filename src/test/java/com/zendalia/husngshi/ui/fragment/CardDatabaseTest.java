/*
 * Opens the card database at pager position 5, handing it the card types that the home channel's
 * JSON gives, read straight from the server URL with Gson. It then checks the type tabs, each type
 * page's four rarity grids, and the detail intent a card starts. page() returns null until a pager
 * page has its view and card grid adapter, so waitFor can poll it. names() reads each grid's rows
 * into one space-separated string for compact assertions.
 */
package com.zendalia.husngshi.ui.fragment;

import static com.zendalia.husngshi.AppTests.openPosition;
import static com.zendalia.husngshi.AppTests.pagerPage;
import static com.zendalia.husngshi.AppTests.text;
import static com.zendalia.husngshi.ui.fragment.BrowseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellerex.clashroyale.gl.wx.R;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.ui.activity.CardDetailActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.util.ApiUrls;

import java.io.InputStreamReader;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** J5: the card database's type tabs, each type's cards by rarity, a card's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CardDatabaseTest {

    @BeforeClass
    public static void start() {
        // Starts the shared server once for the class, before any test fetches from it.
        StandIn.ensureStarted();
    }

    /** The type page the pager shows at {@code index}, once its cards are in. */
    static View page(ReplacFragmentActivity activity, int index) {
        // May be null while the pager has not yet built the page at this index.
        CardDatabaseInfoFragment page = pagerPage(activity, R.id.vp_card_database, index);
        // The gv_putong adapter being set is taken as the sign that the page's cards have arrived.
        return page == null || page.getView() == null || ((GridView) page.getView().findViewById(R.id.gv_putong)).getAdapter() == null
                ? null : page.getView();
    }

    static String names(View page, int grid) {
        GridView view = (GridView) page.findViewById(grid);
        String names = "";
        // A grid with no adapter yields an empty string; each row is built fresh with a null
        // convertView.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            names += text(view.getAdapter().getView(i, null, view), R.id.tv_card_list_name) + " ";
        }
        // Trimming drops the trailing space, so four names compare as "a b c d".
        return names.trim();
    }

    @Test
    public void typeTabsShowCardsByRarityAndACardOpensItsDetail() throws Exception {
        // the home page's card database button hands over the home channel's card types under "5"
        HomepagInfo home = new Gson().fromJson(new InputStreamReader(new URL(ApiUrls.CHANNEL_HOME_URL).openStream(), "UTF-8"),
                HomepagInfo.class);
        // The extra key "postion" is kept as spelled; 5 is both the screen position and the key
        // the card types are stored under.
        final ReplacFragmentActivity activity = openPosition(new Intent().putExtra("postion", 5).putExtra("5", home.card_types));
        assertEquals("卡牌数据库", text(activity, R.id.tv_title_center));
        // The PagerTab's first child is the strip holding one TextView per card type: four types
        // here, "全部" first and "建筑" last.
        LinearLayout strip = (LinearLayout) ((PagerTab) activity.findViewById(R.id.pt_card_database)).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("全部", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("建筑", ((TextView) strip.getChildAt(3)).getText().toString());
        waitFor(() -> page(activity, 0) != null);
        View all = page(activity, 0);
        assertEquals("公主 冰法师 矿工 滚木", names(all, R.id.gv_chuanshuo));
        assertEquals("王子 闪电 气球兵 X连弩", names(all, R.id.gv_shishi));
        assertEquals("火球 巨人 火枪手 地狱塔", names(all, R.id.gv_xiyou));
        assertEquals("骑士 弓箭手 箭雨 加农炮", names(all, R.id.gv_putong));

        strip.getChildAt(3).performClick();
        // The page at index 3 loads only after its tab is selected, so it is polled for like the
        // first one.
        waitFor(() -> page(activity, 3) != null);
        View buildings = page(activity, 3);
        // no legendary building: its label goes
        assertEquals(View.GONE, buildings.findViewById(R.id.ll_card_chuanshuo).getVisibility());
        assertEquals(View.VISIBLE, buildings.findViewById(R.id.ll_card_shishi).getVisibility());
        assertEquals("X连弩", names(buildings, R.id.gv_shishi));
        assertEquals("地狱塔", names(buildings, R.id.gv_xiyou));

        GridView epic = (GridView) buildings.findViewById(R.id.gv_shishi);
        // Tapping the first epic card should start the detail screen with that card serialized
        // into the intent.
        epic.getAdapter().getView(0, null, epic).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        CardInfo card = (CardInfo) detail.getSerializableExtra(CardDetailActivity.EXTRA_CARD_INFO);
        // Card 12 is the only epic building in the server's data, matching "X连弩" above.
        assertEquals(12, card.id);
        assertEquals("X连弩", card.name);
    }
}
