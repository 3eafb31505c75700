/*
 * Click handler for the WeChat moments tile: when the network is up it builds a new ShareAction
 * for WEIXIN_CIRCLE from the adapter's current fields, shares, and raises the moments counter in
 * the adapter's preferences; otherwise it shows the conect_exception toast and shares nothing.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.text.TextUtils;
import android.view.View;

import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class WeixinCircleShareClickListener implements android.view.View.OnClickListener
{

    final HjSharePlatAdapter adapter;

    WeixinCircleShareClickListener(HjSharePlatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if(NetworkUtils.isNetworkAvailable(adapter.mActivity)){
            // Replaces the adapter's mShareAction, so the last tile clicked owns it.
            adapter.mShareAction = new ShareAction(adapter.mActivity);
            adapter.mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            adapter.mShareAction.setCallback(adapter.mShareListener);
            // Null or empty text sends the title as the body instead.
            if(!TextUtils.isEmpty(adapter.mText)){
                adapter.mShareAction.withText(adapter.mText);
            }else{
                adapter.mShareAction.withText(adapter.mTitle);
            }
            adapter.mShareAction.withTitle(adapter.mTitle);
            // Only a null image uses game_icon; an empty string is passed to UMImage.
            if (adapter.mImage != null) {
                adapter.mShareAction.withMedia(new UMImage(adapter.mActivity, adapter.mImage));
            } else {
              adapter.mShareAction.withMedia(new UMImage(adapter.mActivity, R.drawable.game_icon));
            }
            adapter.mShareAction.withTargetUrl(adapter.mUrl);
            // The counter below rises as soon as share() returns, whatever result later reaches
            // mShareListener, and commit writes it before onClick ends.
            adapter.mShareAction.share();
            // Keeps the stored moments count plus one: 0 becomes 1.
            adapter.mEditor.putInt("hj_Strategy_Statistics_friend_count", adapter.mSharedpPreferences.getInt("hj_Strategy_Statistics_friend_count", 0)+1).commit();
        }else{
            ToastUtils.show(adapter.mActivity, adapter.mActivity.getString(R.string.conect_exception));
        }
    }

}
