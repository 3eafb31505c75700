package com.zendalia.sdk.ad;

import static com.zendalia.husngshi.AppTests.idle;
import static com.zendalia.husngshi.AppTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdControlInterface;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.HjDexManager;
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
        for (int code : new int[] {0, 6, -1280, -1281, 107000, -1279, -5, 106999}) {
            controller.reportEro(null, "test,eorroCode:" + code, true);
        }
        runUntil(15000, () -> server.count("/RBI/error") == reports + 3);
        idle(1000);
        assertEquals(reports + 3, server.count("/RBI/error"));
        assertTrue(server.last("/RBI/error").get("error_info").contains("eorroCode:106999"));
    }

    @Test
    public void failedTrackersAreKeptAndSentAfterTheNextSuccessfulOne() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        controller.reportDisCase(ad("http://127.0.0.1:" + port + "/track/imp?slot=later"));
        runUntil(15000, () -> new HjTrackerDao().getTrackerCaches().size() == 1);

        StandInServer later = StandInServer.start(port);
        try {
            controller.reportDisCase(ad(server.url() + "/track/imp?slot=now"));
            runUntil(15000, () -> later.count("/track/imp") == 1);
            runUntil(15000, () -> new HjTrackerDao().getTrackerCaches().isEmpty());
        } finally {
            later.stop();
        }
    }

    private static AbsHjAd.Ad ad(String displayTracker) {
        AbsHjAd.Ad ad = new AbsHjAd.Ad();
        ad.trackerGroup = new SparseArray<>();
        ad.trackerGroup.put(ConstantPool.TrackerType.DISPALY, new String[] {displayTracker});
        return ad;
    }
}
