/*
 * Native ad that hands the app raw ad data instead of rendering a view. requestAd stores the
 * listener and starts the base request. onAdReach parses the returned ads into NativeResponse
 * objects and either passes the list to the listener or reports an empty-result error. Each
 * NativeResponse maps its title, subtitle, source and images to view ids the app supplies, either
 * directly or through a BindDataProxy. recordImpression fills or checks those views once, then a
 * background task waits until the view is at least half uncovered before reporting the display.
 * handleClick reports a click only when the view passes the same coverage test.
 */
package com.zendalia.sdk.ad.ssp_sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.ConstantPool;
import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.ssp_sdk.listener.HjNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public final class HjNativeAd extends AbsHjAd<HjNativeAdListener> {

    public HjNativeAd(Activity activity, String adslot_id) {
        super(activity, adslot_id);
        // Set after the base constructor, so the base request sees the native type.
        adType = ConstantPool.AdType.NATIVE;
    }

    @Override
    public void onAdReach(final List<Ad> adInfos) {
        // Parsing and the callback both run inside the Runnable given to HjUIUtils.post. Entries
        // without native data are dropped, and if none remain the listener gets BACK_EMPTY.
        HjUIUtils.post(new Runnable() {

            @Override
            public void run() {
                List<NativeResponse> parseData = parseData(adInfos);
                if (parseData != null && parseData.size() > 0) {
                    hjAdInterface.onAdReach(parseData);
                } else {
                    hjAdInterface.onAdError("广告返回为空",
                            ConstantPool.EroType.BACK_EMPTY);
                }
            }
        });
    }

    public void requestAd(HjNativeAdListener streamAdListener) {
        // The listener goes into the inherited field and null is passed to the base request, so
        // results reach this listener through onAdReach.
        hjAdInterface = streamAdListener;
        super.requestAd(null);
    }

    /**
     * 展示的广告数据类，可以进行view模板的控制;这个类不要直接实例化,只能通过{@link HjNativeAdListener#onAdReach(List)}
     * 获取，系统回调中获取
     */
    public class NativeResponse {
        public static final int IMAGS = 1;   //组图
        public static final int SMALL_IMAG = 2;//小图
        public static final int BIG_IMAG = 3;//大图
        private AdImags adImags;
        private AdText adTitle;
        private AdText adSub_title;
        private AdText adSource;
        private Ad adInfo;
        private BindDataProxy<View, String> titleBindDataProxy;
        private BindDataProxy<View[], String[]> imagsBindDataProxy;
        /**
         * Volatile because recordImpression writes it while the check-view pool thread reads it.
         */
        private volatile boolean isShow;

        /**
         * parseData builds a response only for ads whose nativ data is non-null, so these field
         * reads have data to read.
         */
        NativeResponse(Ad adInfo) {
            this.adInfo = adInfo;
            adTitle = new AdText(adInfo.nativ.title);
            adSub_title = new AdText(adInfo.nativ.sub_title);
            adImags = new AdImags(adInfo.nativ.imgurl);
            adSource = new AdText(adInfo.nativ.source);
        }

        /**
         * 将广告标题展示到该id指定view中 ，否则将来展示广告数据时找不到标题展示view将抛出异常
         *
         * @param id
         */
        public void bindingTitle(int id) {
            // An id left at 0 marks the field as unbound. recordImpression skips an unbound
            // subtitle or source, but the title is always filled.
            adTitle.textViewId = id;
        }

        /**
         * 将广告描述展示到该id指定view中 ，否则将来展示广告数据时找不到描述展示view将抛出异常
         *
         * @param id
         */
        public void bindingSub_title(int id) {
            adSub_title.textViewId = id;
        }

        /**
         * 将广告来源展示到该id指定view中 ，否则将来展示广告数据时找不到来源展示view将抛出异常
         *
         * @param id
         */
        public void bindingSource(int id) {
            adSource.textViewId = id;
        }

        /**
         * 将广告图片展示到该idS指定view中 ，否则将来展示广告数据时找不到图片展示view将抛出异常
         *
         * @param ids
         */
        public void bindingImgurl(int... ids) {
            // Ids must follow the order of the image URLs: the image at index i goes to the view
            // with ids[i], and fewer ids than URLs fails with an index error.
            adImags.imagViewIds = ids;
        }

        public String getTitle() {

            return adTitle.text;
        }

        public String getSubTitle() {
            return adSub_title.text;
        }

        public String getSource() {
            return adSource.text;
        }

        public String getAdUUid() {
            return adInfo.adUUID;
        }

        public int getType() {
            return adInfo.nativ.type;
        }

        public int getW() {
            return adInfo.w;
        }

        public int getH() {
            return adInfo.h;
        }

        /**
         * 动态绑定控件展示广告数据
         *
         * @param imagsBindDataProxy
         */
        public void setImagsBindDataProxy(BindDataProxy<View[], String[]> imagsBindDataProxy) {
            this.imagsBindDataProxy = imagsBindDataProxy;
            // The proxy gets the image URLs and returns the views it filled. Their ids replace any
            // bound ones so recordImpression can check they exist in the parent view.
            View[] views = imagsBindDataProxy.BindData(adImags.imagurls);
            int[] ids = new int[views.length];
            for (int i = 0; i < views.length; i++) {
                ids[i] = views[i].getId();
            }
            adImags.imagViewIds = ids;
        }

        /**
         * 动态绑定控件展示广告数据
         *
         * @param titleBindDataProxy
         */
        public void setTitlBindDataProxy(BindDataProxy<View, String> titleBindDataProxy) {
            this.titleBindDataProxy = titleBindDataProxy;
            // The app-filled title view's id is kept so recordImpression only checks that the view
            // is present.
            adTitle.textViewId = titleBindDataProxy.BindData(adTitle.text).getId();
        }

        public class AdText {
            private String text;
            private int textViewId;

            public AdText(String text) {
                this.text = text;
            }

            public void setValue(View v) {

                TextView textvView = v.findViewById(textViewId);
                if (textvView == null) {
                    throw new RuntimeException("数据和视图不匹配");
                }
                textvView.setText(text);
            }

        }

        public class AdImags {
            /**
             * The constructor replaces these defaults with the ad's image URLs, which may be null.
             * setValue allows for that.
             */
            private String[] imagurls = new String[0];
            private int[] imagViewIds = new int[0];

            public AdImags(String[] imagurls) {
                this.imagurls = imagurls;
            }

            public void setImagViewIds(int[] imagViewId) {
                imagViewIds = imagViewId;
            }

            public void setValue(View v) {
                if (imagurls != null && imagurls.length > 0) {
                    for (int i = 0; i < imagurls.length; i++) {
                        // Example: URLs [u0, u1] with ids [10, 20] load u0 into view 10 and u1
                        // into view 20.
                        View imagView = v.findViewById(imagViewIds[i]);
                        if (imagView == null) {
                            throw new RuntimeException("数据和视图不匹配");
                        }
                        adController.loadImage(imagView, imagurls[i]);
                    }
                }
            }
        }

        /**
         * activity callback calls when need record impression
         */
        public void recordImpression(View v) {
            // Runs once per response because isShow is set at the end. If a missing view throws
            // first, isShow stays false and a later call tries again.
            if (!isShow) {
                if (titleBindDataProxy == null) {
                    adTitle.setValue(v);
                } else {
                    // With a proxy the app has already filled the view, so it is only checked for
                    // presence. Without one, the text is set here.
                    checkSubView(v, adTitle.textViewId);
                }
                if (imagsBindDataProxy == null) {
                    adImags.setValue(v);
                } else {
                    for (int subId : adImags.imagViewIds) {
                        checkSubView(v, subId);
                    }
                }
                if (!TextUtils.isEmpty(adSub_title.text) && adSub_title.textViewId != 0) {
                    adSub_title.setValue(v);
                }

                if (!TextUtils.isEmpty(adSource.text) && adSource.textViewId != 0) {
                    adSource.setValue(v);
                }
                // Visibility tracking starts before isShow is set. The background task reads
                // isShow only after its first 500 ms wait.
                submitCheckViewTask(v, adInfo);
                isShow = true;
            }

        }

        void checkSubView(View parent, int subId) {
            View subView = parent.findViewById(subId);
            if (subView == null) {
                throw new RuntimeException("数据和视图不匹配");
            }
        }

        /**
         * 检测view 是否展现出来
         *
         * @param findView
         */
        private void submitCheckViewTask(final View findView,
                                         final Ad adInfo) {
            ThreadManager.getCheckViewPool().execute(new Runnable() {

                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // Polls every 500 ms. If the view is half uncovered at the first check, the
                    // display is reported at once. If it stays covered for 30 s, AD_SHOW_FAILE is
                    // reported and no display report is sent.
                    while (isViewCovered(findView, 0.5f)) {
                        if (System.currentTimeMillis() - time >= 30 * 1000) {
                            String msg = "eorroMsg:广告没有展现成功,aduid:"
                                    + getAdUUid();
                            onAdError(msg,
                                    ConstantPool.EroType.AD_SHOW_FAILE);
                            return;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked after each wait while the view is still covered. If it is false,
                        // polling stops with AD_SHOW_FAILE and no display report.
                        if (!isShow) {
                            String msg = "eorroMsg:广告展现失败,aduid:"
                                    + getAdUUid();
                            onAdError(msg,
                                    ConstantPool.EroType.AD_SHOW_FAILE);
                            return;
                        }
                    }
                    adController.reportDisCase(adInfo);
                }
            });

        }

        /**
         * 处理点击事件
         */
        public void handleClick(View v) {
            // Clicks on a view that is more than half covered are ignored. Otherwise the click and
            // a display report are both sent.
            if (!isViewCovered(v, 0.5f)) {
                adController.clickAd(adInfo, null);
                adController.reportDisCase(adInfo);

                // Under monkey testing the view is removed after the click.
                if (HjConfig.isMonkeyTest()) {
                    HjUIUtils.removeSelf(v);
                }
            }
        }

        /**
         * 是否是下载类型广告,是返回true,否则返回false
         *
         * @return
         */
        public boolean isDownloadApp() {
            return adInfo.interaction_type == 2;
        }

    }

    private List<NativeResponse> parseData(List<Ad> adInfos) {
        // Null entries and ads without native data are skipped, so the list may be empty but is
        // never null.
        ArrayList<NativeResponse> list = new ArrayList<NativeResponse>(
                adInfos.size());
        for (Ad adInfo : adInfos) {
            if (adInfo != null && adInfo.nativ != null) {
                NativeResponse response = new NativeResponse(adInfo);
                list.add(response);
            }
        }
        return list;
    }

    /**
     * 自定义广告展现控件个数、类型，通过setImagsBindDataProxy绑定
     *
     * @param <T>
     * @param <D>
     */
    public interface BindDataProxy<T, D> {
        /**
         * 自定义绑定方式，系统将数据返回给用户设置：可以一次绑定一个、几个、所有的数据，绑定后返回的控件列表长度应等于，转入数据的长度，否则将抛出异常
         *
         * @param data 待显示的广告源
         * @return 替代sdk内部的控件
         */
        public T BindData(D data);

    }
}
