/*
 * Start-up Runnable that initialises the ad SDK with a fixed app id, unless it is already
 * initialised.
 */
package com.zendalia.husngshi.content.ad.loader;

import android.content.Context;

import com.zendalia.sdk.ad.ssp_sdk.HjAdManager;

/**
 * The splash's first start-up task: makes sure the ad SDK is ready for the splash and insert ads,
 * starting it with MyApplication's app id when that start did not take.
 */
public class AdLoader implements Runnable {
    private static final String APP_ID = "36";
    private final Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The check makes repeated runs harmless: only the first run that finds the SDK
        // uninitialised calls init.
        if (!HjAdManager.isAdInit()) {
            HjAdManager.init(context, APP_ID);
        }
    }
}
