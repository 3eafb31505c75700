/*
 * Base for the SDK's ad types. The constructor gets an ad controller for one ad slot from
 * HjDexManager and registers this object as its state listener. Subclasses then request ads and
 * check view coverage through that controller. Reported errors go first to the optional typed
 * listener, then to the controller as an error report with the current ad and shown flag, then to
 * the log. Ad is the per-ad record of creative, tracking and report-submitted state, and Mix and
 * Nativ hold the material for mix and native creatives.
 */
package com.zendalia.sdk.ad.asdkBase.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdControlInterface;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdErrorListener;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdStateChangListener;
import com.zendalia.sdk.ad.asdkBase.common.sdkdexloader.HjDexManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;

import java.util.UUID;

public abstract class AbsHjAd<T extends AdErrorListener> implements AdStateChangListener {
    /**
     * Obtained once in the constructor; every request, coverage check and error report goes
     * through it.
     */
    protected AdControlInterface adController;
    /**
     * Set by subclasses; requestAd reads it, so it must be set before the first request.
     */
    protected ConstantPool.AdType adType;
    /**
     * Volatile, so a change written on one thread is visible to error reports made on another.
     */
    protected volatile boolean isShow;
    protected Context context;
    protected T hjAdInterface;
    protected Ad adInfo;

    protected AbsHjAd(Context context, String adslot_id) {
        this.context = context;
        adController = HjDexManager.getInstance(context).getAdControl(context, adslot_id, this);
    }

    /**
     * A null listener is ignored and does not clear one already set.
     */
    public void setHjAdListener(T hjAdListener) {
        if (hjAdListener != null) {
            this.hjAdInterface = hjAdListener;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAdError(String errorMsg, int errorCode) {
        if (hjAdInterface != null)
            hjAdInterface.onAdError(errorMsg, errorCode);
        String msg = "eorroMsg:" + errorMsg + ",eorroCode:" + errorCode;
        // adInfo may still be null here if no ad has been stored yet; it is passed on as it is.
        adController.reportEro(adInfo, msg, isShow);
        HjAdLogUtils.e(errorMsg);
    }

    /**
     * slot_size goes to the controller together with the type's number, for example 1 for BANNER.
     */
    protected void requestAd(int[] slot_size) {
        adController.requestAd(adType.getType(), slot_size);
    }

    protected boolean isViewCovered(View view, float percent) {
        return adController.isViewCovered(view, percent);
    }

    public static class Ad {
        public static final int CRE_TYPE_NONE = 0;
        public static final int CRE_TYPE_TEXT = 1;
        public static final int CRE_TYPE_IMAGE = 2;
        public static final int CRE_TYPE_MIX = 3;
        public static final int CRE_TYPE_H5 = 4;// HTML5广告
        public static final int CRE_TYPE_NATIVE = 5;// 原生广告
        /**
         * 广告的唯一标识
         */
        public final String adUUID = UUID.randomUUID().toString();
        // 广告物料的交互类型(点击方式)
        public int interaction_type;
        // 广告类型，1:banner 2:SPLASH 3:insert,4:native
        public int ad_type;
        // 广告物料的类型
        public int creative_type;
        public String imgurl;
        // 广告位id
        public String adslot_id;
        // 广告图片或素材二进制
        public byte[] img;
        // 广告被点击时打开的url
        public String clkurl = "";
        // 包名，用于调用外部应用
        public String bundle;
        // mix类型素材
        public Mix mix;
        // 原生广告素材
        public Nativ nativ;
        /**
         * 关闭时间，单位毫秒
         */
        public long closeTime;
        /**
         * 开始展示时间，单位毫秒
         */
        public long displayTime;
        /**
         * 广告容器的宽度
         */
        public int w;
        /**
         * 广告容器的高度
         */
        public int h;
        /**
         * 上报地址
         */
        public SparseArray<String[]> trackerGroup;
        /**
         * 是否为屏蔽广点通的应用宝下载广告
         */
        public boolean isGDTdownladAd;
        /**
         * 是否需要替换广点通点击上报
         */
        public boolean isSumbGDTClickTrac;
        public String GDTClickTrac;
        /**
         * 各类上报是否已提交
         */
        public boolean isSubDisTrk;
        public boolean isSubmitClkTrk;
        public boolean isSubSLoadTrk;
        public boolean isSubInstallTrk;
        public boolean isSubOpenTrk;
        public boolean isSubLoadTrk;
        /**
         * 是否使用默认的点击逻辑
         */
        public boolean useDefaltClickPolicy = true;

        public static class Mix {
            public byte[] icon;// 素材图片二进制
            public byte[] acicon;// 广告状态图片二进制
            public String imgurl;// 图片地址
            public String title; // 素材标题
            public String sub_title; // 素材次标题
            public String bg_color;// 标题栏背景色
            public String text_color;// 标题文字颜色
            public String acimgurl; // 状态栏上广告状态图片的地址
        }

        public static class Nativ {
            public String source; // 来源
            public String title; // 标题
            public String sub_title; // 副标题
            public String[] imgurl; // 图片的url
            public int type; // 图片的类型
        }
    }
}
