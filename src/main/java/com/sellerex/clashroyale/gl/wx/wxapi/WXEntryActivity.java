/*
 * Declares no members, so every behavior is inherited from WXCallbackActivity unchanged.
 */
package com.sellerex.clashroyale.gl.wx.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
