package com.zendalia.husngshi.ui.view.dialog;

import android.text.TextUtils;
import android.view.View;

import com.zendalia.husngshi.util.NetworkUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Click handler that shares the adapter's current title, text, image and URL to QQ, and counts
 * each attempt in preferences.
 */
class ShareButtonListener implements View.OnClickListener {

    final HjSharePlatAdapter hjSharePlatAdapter;
    ShareButtonListener(HjSharePlatAdapter hjSharePlatAdapter) { this.hjSharePlatAdapter = hjSharePlatAdapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing is built or sent while offline; the user only gets a connection-error toast.
        if (NetworkUtils.isNetworkAvailable(hjSharePlatAdapter.mActivity)) {
            hjSharePlatAdapter.mShareAction = new ShareAction(hjSharePlatAdapter.mActivity);
            hjSharePlatAdapter.mShareAction.setPlatform(SHARE_MEDIA.QQ);
            hjSharePlatAdapter.mShareAction.setCallback(hjSharePlatAdapter.mShareListener);
            // An empty or null text falls back to the title, so the share never goes out with
            // blank text.
            if (!TextUtils.isEmpty(hjSharePlatAdapter.mText)) {
                hjSharePlatAdapter.mShareAction.withText(hjSharePlatAdapter.mText);
            } else {
                hjSharePlatAdapter.mShareAction.withText(hjSharePlatAdapter.mTitle);
            }
            hjSharePlatAdapter.mShareAction.withTitle(hjSharePlatAdapter.mTitle);

            // Without an image the bundled game icon is attached, so the share always carries a
            // picture.
            if (hjSharePlatAdapter.mImage != null) {
                hjSharePlatAdapter.mShareAction.withMedia(new UMImage(hjSharePlatAdapter.mActivity, hjSharePlatAdapter.mImage));
            } else {
                hjSharePlatAdapter.mShareAction.withMedia(new UMImage(hjSharePlatAdapter.mActivity, R.drawable.game_icon));
            }

            hjSharePlatAdapter.mShareAction.withTargetUrl(hjSharePlatAdapter.mUrl);
            hjSharePlatAdapter.mShareAction.share();
            // Adds one to the stored QQ share count, starting from 0 when none is stored yet.
            hjSharePlatAdapter.mEditor.putInt("hj_Strategy_Statistics_qq_count", hjSharePlatAdapter.mSharedpPreferences.getInt("hj_Strategy_Statistics_qq_count", 0) + 1);

        } else {
            ToastUtils.show(hjSharePlatAdapter.mActivity, hjSharePlatAdapter.mActivity.getString(R.string.conect_exception));
        }
    }
}
