package com.zendalia.husngshi.ui.article;

import static com.zendalia.husngshi.AppTests.clear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendalia.husngshi.mode.HjSaveArticleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The favourites store that the detail page saves to and My collection reads and deletes from (J8, J18). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDatabaseTest {

    @BeforeClass
    public static void server() {
        StandIn.ensureStarted();
    }

    /** The singleton outlives a test's application: start each test on this test's database. */
    @Before
    public void freshInstance() throws Exception {
        clear(ArticleDatabase.class, "instance", "helper");
    }

    private static HjSaveArticleInfo article(String id, int type, long ctime) {
        HjSaveArticleInfo info = new HjSaveArticleInfo();
        info.setId(id);
        info.setArticleName("title " + id);
        info.setType(type);
        info.image_url = "http://img/" + id + ".png";
        info.setCtime(ctime);
        return info;
    }

    private static List<String> ids(List<HjSaveArticleInfo> list) {
        List<String> ids = new ArrayList<>();
        for (HjSaveArticleInfo info : list) {
            ids.add(info.getId());
        }
        return ids;
    }

    @Test
    public void savedArticlesAreReadByTypeNewestFirstPageByPageAndDeleted() {
        ArticleDatabase db = ArticleDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 12; i++) {
            db.saveArticle(article("a" + i, 0, 1000L + i));
        }
        db.saveArticle(article("v1", 1, 5000L));
        assertTrue(db.isArticleSaved("a3"));
        assertFalse(db.isArticleSaved("a13"));

        List<HjSaveArticleInfo> first = db.getArticlesByTypePage(0, 0, 10);
        assertEquals(Arrays.asList("a12", "a11", "a10", "a9", "a8", "a7", "a6", "a5", "a4", "a3"), ids(first));
        HjSaveArticleInfo newest = first.get(0);
        assertEquals("title a12", newest.getArticleName());
        assertEquals(0, newest.getType());
        assertEquals("http://img/a12.png", newest.image_url);
        assertEquals(1012L, newest.getCtime());
        assertEquals(Arrays.asList("a2", "a1"), ids(db.getArticlesByTypePage(0, 1, 10)));
        assertEquals(Arrays.asList("v1"), ids(db.getArticlesByTypePage(1, 0, 10)));

        // A second save of one id is a second row; deleting the id removes both.
        db.saveArticle(article("a5", 0, 2000L));
        db.deleteArticle("a5");
        assertFalse(db.isArticleSaved("a5"));
        assertEquals(Arrays.asList("a12", "a11", "a10", "a9", "a8", "a7", "a6", "a4", "a3", "a2"),
                ids(db.getArticlesByTypePage(0, 0, 10)));
        assertEquals(Arrays.asList("v1"), ids(db.getArticlesByTypePage(1, 0, 10)));
    }
}
