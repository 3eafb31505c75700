/*
 * Click handler for the WeChat tile: with network access it shares the adapter's current title,
 * text, image and URL to SHARE_MEDIA.WEIXIN through a new ShareAction and raises the wx counter in
 * the adapter's preferences; without it, it only shows the conect_exception toast.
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

class WeixinShareClickListener implements android.view.View.OnClickListener
{

    final HjSharePlatAdapter adapter;

    WeixinShareClickListener(HjSharePlatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if(NetworkUtils.isNetworkAvailable(adapter.mActivity)){
            adapter.mShareAction = new ShareAction(adapter.mActivity);
            adapter.mShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            adapter.mShareAction.setCallback(adapter.mShareListener);
            // Null or empty text sends the title as the body instead.
            if(!TextUtils.isEmpty(adapter.mText)){
                adapter.mShareAction.withText(adapter.mText);
            }else{
                adapter.mShareAction.withText(adapter.mTitle);
            }
            adapter.mShareAction.withTitle(adapter.mTitle);
            // Unlike the moments and QQ zone handlers, an empty image string here also falls back
            // to the bundled game_icon.
            if(adapter.mImage != null && !(adapter.mImage.length() == 0)){
                adapter.mShareAction.withMedia(new UMImage(adapter.mActivity,adapter.mImage));
            }else{
                adapter.mShareAction.withMedia(new UMImage(adapter.mActivity, R.drawable.game_icon));
            }
            adapter.mShareAction.withTargetUrl(adapter.mUrl);
            // The counter below rises right after share() is called, not from mShareListener, so
            // it counts attempts; commit saves it synchronously.
            adapter.mShareAction.share();
            // Reads the stored count and keeps it one higher: 3 becomes 4.
            adapter.mEditor.putInt("hj_Strategy_Statistics_wx_count", adapter.mSharedpPreferences.getInt("hj_Strategy_Statistics_wx_count", 0)+1).commit();
        }else{
            ToastUtils.show(adapter.mActivity, adapter.mActivity.getString(R.string.conect_exception));
        }
    }

}
