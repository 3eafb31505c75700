/*
 * Checks rules the ad controller applies beneath the ad views. These are which error codes
 * reportEro sends, how a failed display tracker waits in HjTrackerDao's table until a later one
 * succeeds, and how GDTpatch fills click ids into download trackers. Before each test a new
 * controller is taken for "808" and asked for a banner of 320 by 51.
 */
package com.zendalia.sdk.ad;

import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdControlInterface;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.HjDexManager;
import com.zendalia.sdk.ad.asdkBase.core.patch.GDTpatch;
import com.zendalia.sdk.ad.asdkBase.core.track.HjTrackerDao;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** The rules the ad jobs rest on: which errors are reported, and the tracker retry table. */
public class AdRulesTest extends AdSdkTestBase {
    private AdControlInterface controller;

    @Before
    public void controller() {
        controller = HjDexManager.getInstance(activity).getAdControl(activity, "808", null);
        controller.requestAd(ConstantPool.AdType.BANNER.getType(), new int[] {320, 51});
    }

    @Test
    public void onlyErrorsBetweenTheNetworkCodesAnd107000OtherThan0And6AreReported() {
        int reports = server.count("/RBI/error");
        // Of these eight codes only three reach the server; the wait is for exactly three, and the
        // latest must carry 106999.
        for (int code : new int[] {0, 6, -1280, -1281, 107000, -1279, -5, 106999}) {
            controller.reportEro(null, "test,eorroCode:" + code, true);
        }
        runUntil(15000, () -> server.count("/RBI/error") == reports + 3);
        // Idling, then checking again, makes a late fourth report fail the test.
        idle(1000);
        assertEquals(reports + 3, server.count("/RBI/error"));
        assertTrue(server.last("/RBI/error").get("error_info").contains("eorroCode:106999"));
    }

    @Test
    public void failedTrackersAreKeptAndSentAfterTheNextSuccessfulOne() throws Exception {
        int port;
        // The port is taken and then released so nothing listens on it, and the first tracker
        // fails and is stored.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        controller.reportDisCase(ad("http://127.0.0.1:" + port + "/track/imp?slot=later"));
        runUntil(15000, () -> new HjTrackerDao().getTrackerCaches().size() == 1);

        StandInServer later = StandInServer.start(port);
        try {
            // A successful tracker to the main server sends the stored one again, this time to the
            // port that is now served, and the table then empties.
            controller.reportDisCase(ad(server.url() + "/track/imp?slot=now"));
            runUntil(15000, () -> later.count("/track/imp") == 1);
            runUntil(15000, () -> new HjTrackerDao().getTrackerCaches().isEmpty());
        } finally {
            later.stop();
        }
    }

    @Test
    public void aDownloadReplyFillsEveryClickIdPlaceholderAndAnEmptyClickIdNone() {
        AbsHjAd.Ad ad = new AbsHjAd.Ad();
        String click = ad.clkurl = server.url() + "/adclick?slot=reply";
        ad.trackerGroup = new SparseArray<>();
        ad.trackerGroup.put(3, new String[] {server.url() + "/track/dwnl?id=" + GDTpatch.PARAM_KEY,
                server.url() + "/track/dwnl?again=" + GDTpatch.PARAM_KEY});
        String apk = server.url() + "/download/reply.apk";

        // With an empty clickid the call returns false, clkurl stays the click URL and the
        // trackers keep their placeholder, so isGDTad still recognises them.
        assertFalse(GDTpatch.appendDownLoadInfo(ad, "{\"ret\":0,\"data\":{\"dstlink\":\"" + apk + "\",\"clickid\":\"\"}}"));
        assertEquals(click, ad.clkurl);
        assertTrue(GDTpatch.isGDTad(ad.trackerGroup.get(3)));

        // With clickid c7 every PARAM_KEY placeholder in both download trackers is replaced, and
        // clkurl becomes the dstlink.
        assertTrue(GDTpatch.appendDownLoadInfo(ad, "{\"ret\":0,\"data\":{\"dstlink\":\"" + apk + "\",\"clickid\":\"c7\"}}"));
        assertEquals(apk, ad.clkurl);
        assertArrayEquals(new String[] {server.url() + "/track/dwnl?id=c7", server.url() + "/track/dwnl?again=c7"},
                ad.trackerGroup.get(3));
    }

    private static AbsHjAd.Ad ad(String displayTracker) {
        AbsHjAd.Ad ad = new AbsHjAd.Ad();
        ad.trackerGroup = new SparseArray<>();
        // Only the display tracker type is filled, since reportDisCase sends that group.
        ad.trackerGroup.put(ConstantPool.TrackerType.DISPALY, new String[] {displayTracker});
        return ad;
    }
}
