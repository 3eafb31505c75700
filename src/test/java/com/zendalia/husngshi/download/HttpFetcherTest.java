package com.zendalia.husngshi.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zendalia.husngshi.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

// a plain Application: HttpFetcher needs no app start
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFetcherTest {

    @BeforeClass
    public static void server() {
        StandIn.ensureStarted();
    }

    /** The article list URL reaches the stand-in through the setting, which answers the page asked for. */
    @Test
    public void fetchesArticlePageFromServer() throws Exception {
        String body = HttpFetcher.fetchString(String.format(ApiUrls.ARTICLE_LIST_URL, 2, 3));
        JSONObject page = new JSONObject(body);
        JSONArray list = page.getJSONArray("list");
        assertEquals(3, list.length());
        assertEquals("104", list.getJSONObject(0).getString("detail_id"));
        assertEquals(22, page.getInt("total_cnt"));
        assertEquals(1, page.getInt("hasmore"));
    }
}
