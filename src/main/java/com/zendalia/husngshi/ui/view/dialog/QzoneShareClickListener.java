/*
 * Click handler for the QQ zone tile: with a network connection it builds a fresh ShareAction from
 * the adapter's current title, text, image and URL, starts the share and raises the stored QQ zone
 * counter; without one it only shows the conect_exception toast.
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

class QzoneShareClickListener implements android.view.View.OnClickListener
{

    final HjSharePlatAdapter adapter;

    QzoneShareClickListener(HjSharePlatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if(NetworkUtils.isNetworkAvailable(adapter.mActivity)){
            // A new ShareAction on each click, stored on the adapter, so values changed through
            // the setters since the last click are used.
            adapter.mShareAction = new ShareAction(adapter.mActivity);
            adapter.mShareAction.setPlatform(SHARE_MEDIA.QZONE);
            adapter.mShareAction.setCallback(adapter.mShareListener);
            // Null or empty text sends the title as the body instead.
            if(!TextUtils.isEmpty(adapter.mText)){
                adapter.mShareAction.withText(adapter.mText);
            }else{
                adapter.mShareAction.withText(adapter.mTitle);
            }
            adapter.mShareAction.withTitle(adapter.mTitle);
            // Only null selects the bundled game_icon; an empty image string still goes to
            // UMImage.
            if (adapter.mImage != null) {
                adapter.mShareAction.withMedia(new UMImage(adapter.mActivity, adapter.mImage));
            } else {
                adapter.mShareAction.withMedia(new UMImage(adapter.mActivity, R.drawable.game_icon));
            }
            adapter.mShareAction.withTargetUrl(adapter.mUrl);
            // The counter below rises as soon as share() returns, whatever result later reaches
            // mShareListener, and commit writes it synchronously.
            adapter.mShareAction.share();
            // Keeps the stored QQ zone count plus one: 5 becomes 6.
            adapter.mEditor.putInt("hj_Strategy_Statistics_qzone_count", adapter.mSharedpPreferences.getInt("hj_Strategy_Statistics_qzone_count", 0)+1).commit();
        }else{
            ToastUtils.show(adapter.mActivity, adapter.mActivity.getString(R.string.conect_exception));
        }
    }
}
