// Stand-in for the share SDK's WXCallbackActivity: the page WeChat returns to after a share; it has nothing to show and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads no WeChat answer, unlike the share SDK's.
        finish();
    }
}
