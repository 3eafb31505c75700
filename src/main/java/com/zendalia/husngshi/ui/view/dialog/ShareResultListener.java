/*
 * Reacts to the outcome of a share. Success, error and cancel each show a short toast and then
 * dismiss the adapter's board, so the sheet closes on every outcome.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.widget.Toast;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final HjSharePlatAdapter hjSharePlatAdapter;
    ShareResultListener(HjSharePlatAdapter hjSharePlatAdapter) { this.hjSharePlatAdapter = hjSharePlatAdapter;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Success toasts on the application context. Error and cancel toast on the adapter's
        // activity, with the platform name in front of the message.
        ToastUtils.show(MyApplication.getAppContext(), "分享成功");
        hjSharePlatAdapter.mBoard.dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(hjSharePlatAdapter.mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        hjSharePlatAdapter.mBoard.dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(hjSharePlatAdapter.mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        hjSharePlatAdapter.mBoard.dismiss();
    }
}
