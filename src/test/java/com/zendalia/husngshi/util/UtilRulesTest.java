package com.zendalia.husngshi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The rules of the shared utilities that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @BeforeClass
    public static void server() {
        StandIn.ensureStarted();
    }

    /** Requests carry apk_id and the app's version (the update check compares it); deck detail reads its ids back. */
    @Test
    public void publicParamsFollowTheUrlsOwnQueryApkIdFirst() {
        ContentFetcher fetcher = ContentFetcher.getInstance(RuntimeEnvironment.getApplication());
        String deck = fetcher.addPublicParams("http://h/boxcard/cardgroup/detail?detail_id=7&card_ids=1,2,3");
        assertEquals("1,2,3", deck.substring(deck.indexOf("card_ids=") + "card_ids=".length(), deck.indexOf("&apk_id")));

        Uri check = Uri.parse(fetcher.addPublicParams("http://h/apk/report/checkupdate?"));
        assertEquals(Constants.APK_ID, check.getQueryParameter("apk_id"));
        assertEquals("1", check.getQueryParameter("version_code"));
    }

    @Test
    public void preferencesKeepEachTypeUntilRemoved() {
        PrefsUtils.putBoolean("is_splash", true);
        PrefsUtils.putInt("initad", 1);
        PrefsUtils.putLong("lastrequestupdata", 1L << 40);
        PrefsUtils.putString("login_token", "a+b%2Bc");
        assertTrue(PrefsUtils.getBoolean("is_splash", false));
        assertEquals(1, PrefsUtils.getInt("initad", 0));
        assertEquals(1L << 40, PrefsUtils.getLong("lastrequestupdata", 0L));
        assertEquals("a+b%2Bc", PrefsUtils.getString("login_token", ""));
        PrefsUtils.remove("login_token");
        assertEquals("", PrefsUtils.getString("login_token", ""));
    }

    /** The daily update check asks again only on another calendar day. */
    @Test
    public void sameDayIsTheCalendarDayNotTwentyFourHours() {
        assertTrue(ResourceUtils.isSameDay(at(2024, Calendar.MARCH, 5, 0, 1), at(2024, Calendar.MARCH, 5, 23, 59)));
        assertFalse(ResourceUtils.isSameDay(at(2024, Calendar.MARCH, 5, 23, 59), at(2024, Calendar.MARCH, 6, 0, 1)));
        assertFalse(ResourceUtils.isSameDay(at(2024, Calendar.MARCH, 5, 12, 0), at(2024, Calendar.APRIL, 5, 12, 0)));
        assertFalse(ResourceUtils.isSameDay(at(2024, Calendar.MARCH, 5, 12, 0), at(2025, Calendar.MARCH, 5, 12, 0)));
    }

    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTime();
    }
}
