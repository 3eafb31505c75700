// Stand-in for the share SDK's UMShareAPI: the entry that activities hand their results to.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Unlike the share SDK, onActivityResult here forwards nothing to platforms.
 */
public class UMShareAPI {
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** ShareAction starts the platform app without asking for a result and reports once it starts, so no result is awaited here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
