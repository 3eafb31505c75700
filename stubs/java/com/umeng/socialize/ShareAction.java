// Stand-in for the share SDK's ShareAction: sends a share through the platform app's send intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText;
    private String mTitle;
    private UMImage mImage;
    private String mTargetUrl;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    /** Hands the share to the platform's app: onError when no app takes it, onResult once it is started. */
    public void share() {
        // A plain send intent to the platform's app, where the share SDK goes through each
        // platform's own SDK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(mPlatform.appPackage);
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        intent.putExtra(Intent.EXTRA_TITLE, mTitle);
        // the link goes after the text, as the platforms show it under the message
        intent.putExtra(Intent.EXTRA_TEXT, mTargetUrl == null ? mText : mText + "\n" + mTargetUrl);
        if (mImage != null) {
            intent.putExtra(Intent.EXTRA_STREAM, mImage.toUri());
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (Log.LOG) {
                android.util.Log.d("ShareAction", mPlatform + ": no app takes the share");
            }
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        // onResult comes once the app opens, not on a finished share as in the share SDK, and
        // onCancel never comes here.
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
