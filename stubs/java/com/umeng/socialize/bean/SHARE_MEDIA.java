// Stand-in for the share SDK's SHARE_MEDIA: the share platforms, each with the package of the app that takes its shares.
package com.umeng.socialize.bean;

/**
 * Only four platforms here; the share SDK's enum has more.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone");

    /** The app that the send intent is aimed at. */
    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
