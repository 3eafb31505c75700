/*
 * A transparent FrameLayout that turns a fetched ad into views on screen and paints overlay text
 * and a logo. renderAdView must run first: it stores the ad and loads the bytes it needs, either
 * the image for plain image ads or the main and interaction icons for mixed image-and-text ads.
 * showView then lazily adds a GifView or a MixView to the parent ViewGroup, fills it from those
 * bytes, drops the bytes, and makes only the child for the current creative type visible. onDraw
 * hands its Canvas to a registered listener, and drawtext and drawAdLogo paint onto whatever
 * Canvas they are given; the static initializer reads the base SDK version that decides how the
 * logo is scaled.
 */
package com.zendalia.sdk.ad.asdkBase.core.adProxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.sdk.ad.asdkBase.common.AbsHjAd;
import com.zendalia.sdk.ad.asdkBase.common.HjConfig;
import com.zendalia.sdk.ad.asdkBase.common.gif_view.GifView;
import com.zendalia.sdk.ad.asdkBase.common.interfaces.AdInnerViewInterface;
import com.zendalia.sdk.ad.asdkBase.common.listeners.AdInnerViewOnDrawListener;
import com.zendalia.sdk.ad.asdkBase.common.utils.DrawableUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdLogUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.core.imageloader.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 当前sdk将请求得到的广告转化成显示
 */
public class AdInnerView extends FrameLayout implements AdInnerViewInterface {
    /**
     * Default version kept when the reflective lookup below fails; drawAdLogo compares this value
     * with "1.3.3".
     */
    private static String BASE_SDK_VR = "1.2.0";
    static {
        try {
            // The "pk" key in assets/zendalia_ad/ad_init_config can move the package SDKInfo is
            // loaded from; without the file the default package is used.
            Properties prop = getProperties(HjConfig.S_Path); // 自定义的配置优先级最高
            Class<?> sdkInfoClass = null;
            if (prop != null) {
                String pk = prop.getProperty("pk", "com.zendalia.sdk.ad");
                // SDKInfo is looked up by name so the configured package supplies SDK_VERSION; for
                // example, pk "a.b" loads a.b.asdkBase.core.SDKInfo. A missing class or field is
                // printed, and BASE_SDK_VR stays "1.2.0".
                sdkInfoClass = Class.forName(pk + ".asdkBase.core.SDKInfo");
            } else {
                sdkInfoClass = Class
                        .forName("com.zendalia.sdk.ad.asdkBase.core.SDKInfo");
            }
            Field f = sdkInfoClass.getField("SDK_VERSION");
            // For a static field, Field.get ignores its argument, so passing the Class object
            // works.
            BASE_SDK_VR = (String) f.get(sdkInfoClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives this view's Canvas in onDraw after the FrameLayout's own drawing; when null,
     * nothing extra is painted.
     */
    private AdInnerViewOnDrawListener onDrawListener;
    /**
     * Returns null rather than an empty Properties when the asset cannot be opened or read, and
     * the static initializer uses that null to fall back to the default package. Only IOException
     * is caught here; anything else reaches the static initializer's catch.
     */
    private static Properties getProperties(String sPath) {
        Properties properties = null;
        InputStream fis = null;
        try {
            fis = HjUIUtils.getContext().getAssets()
                    .open(sPath + "/ad_init_config");
            properties = new Properties();
            properties.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
        } finally {
            HjAdFileUtils.close(fis);
        }
        return properties;
    }

    /**
     * A single Paint is shared across drawtext calls; each call resets text size, colour, stroke
     * width and style, but a shadow layer set in the outline branch stays on the paint afterwards.
     */
    private Paint mPaint;
    /**
     * Base length for every MixView size through getSize and for the GIF display height in
     * showView.
     */
    private int screenWidth;

    /**
     * Null when HjConfig.isShowLogo() was false at construction or the asset could not be read or
     * decoded; drawAdLogo then draws nothing.
     */
    private Bitmap logo;

    private AbsHjAd.Ad adInfo;

    public AdInnerView(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;

        // 画笔参数信息
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 去锯齿
        if (HjConfig.isShowLogo()) {
            logo = getLogo();
        }
        // Alpha 00 makes the view's own background fully transparent.
        setBackgroundColor(Color.parseColor("#00ff0000"));
    }

    private Bitmap getLogo() {
        InputStream stream = null;
        try {
            stream = getContext().getAssets().open(
                    "zendalia_ad/trade_logo.png");
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            HjAdFileUtils.close(stream);
        }
        return null;
    }

    @Override
    public boolean renderAdView(AbsHjAd.Ad adInfo) {
        boolean result = true;
        this.adInfo = adInfo;
        // Only image and mix creatives are accepted; any other creative_type makes the render fail
        // with false.
        switch (adInfo.creative_type) {
            case AbsHjAd.Ad.CRE_TYPE_IMAGE:
                // 获得封面地址
                String url = adInfo.imgurl;
                // The bytes are stored on adInfo.img so showView can display them later; a null or
                // empty array fails the render.
                byte[] bytes = ImageLoader.getByteArray(url);
                adInfo.img = bytes;
                if (bytes == null || bytes.length == 0) {
                    result = false;
                }
                break;
            case AbsHjAd.Ad.CRE_TYPE_MIX:
                // 获得封面地址
                AbsHjAd.Ad.Mix mix = adInfo.mix;
                InputStream stream = null;
                try {
                    // The main icon is required (checked below), while the interaction icon is
                    // optional. If the asset cannot be opened, the IOException is printed and
                    // acicon stays unset, but the render does not fail.
                    mix.icon = ImageLoader.getByteArray(mix.imgurl);
                    // Without a custom interaction icon URL, the bundled asset for this
                    // interaction_type is used, e.g. type 1 gives "zendalia_ad/ac_1.png".
                    if (TextUtils.isEmpty(mix.acimgurl)) {//没下载到自定义的互动图标
                        String assetName = String.format(
                                MixView.AC_ICON_PATH,
                                adInfo.interaction_type);
    					stream = getContext().getAssets().open(assetName); 
    					if (stream != null) {
                            mix.acicon = HjAdFileUtils
                                    .getByteFromStream(stream);
                        }
                        
                    }else{
                        mix.acicon = ImageLoader.getByteArray(mix.acimgurl);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    HjAdFileUtils.close(stream);
                }
                // A mix ad fails only when the icon bytes are null or the title is empty; an empty
                // icon array or a missing sub-title still passes.
                if (mix.icon == null || TextUtils.isEmpty(mix.title)) {
                    result = false;
                }
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public boolean showView() {
        // Assumes renderAdView has already set adInfo and that this view sits in a ViewGroup
        // parent; new children are inserted at index 0 of that parent, below its existing
        // children.
        ViewGroup parent = (ViewGroup) getParent();
        boolean flag = false;
        int type = adInfo.creative_type;
        // 显示指定的广告，关联的所有控件，都会绑定属性
        switch (type) {
            case AbsHjAd.Ad.CRE_TYPE_IMAGE:
                // Created on the first image ad and reused afterwards, so repeated showView calls
                // add no extra children.
                if (imageView == null) {
                    imageView = new GifView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    parent.addView(imageView, 0, new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
                byte[] coverByte =adInfo.img;
                Bitmap bitmap = ImageLoader.adapterData(imageView, coverByte);
                // A null bitmap from adapterData means the bytes are treated as a GIF, shown as a
                // cover at screenWidth by 16 percent of it; for example, 1080 wide gives 1080 by
                // 172 pixels.
                if (bitmap == null) {
					
					imageView.setGifImageType(GifView.GifImageType.COVER);
					imageView.setShowDimension(screenWidth,(int)(screenWidth*0.16));
					imageView.setGifImage(coverByte);
                }else{
					imageView.setImageBitmap(bitmap);
                }
                adInfo.img = null; // 等待gc回收
                // The result depends only on whether the bytes existed, captured before img was
                // cleared above.
                flag = (coverByte != null);
                break;
            case AbsHjAd.Ad.CRE_TYPE_MIX:
                if (mixView == null) {
                    mixView = new MixView(getContext());
                    parent.addView(mixView, 0, new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
                // For mix ads, the result is whatever showMix returns, which is false only when an
                // exception escaped its view work.
                flag = mixView.showMix(adInfo.mix);
                break;
            default:
                // Returns before child visibility or the parent is touched, so an unsupported type
                // leaves the current display as it was.
                return false;
        }
        // Only the child matching type becomes VISIBLE; the others are set INVISIBLE, which keeps
        // their layout space.
        if (imageView != null)
            imageView.setVisibility(type == AbsHjAd.Ad.CRE_TYPE_IMAGE ? View.VISIBLE : View.INVISIBLE);
        if (webView != null)
            webView.setVisibility(type == AbsHjAd.Ad.CRE_TYPE_H5 ? View.VISIBLE : View.INVISIBLE);
        if (mixView != null)
            mixView.setVisibility(type == AbsHjAd.Ad.CRE_TYPE_MIX ? View.VISIBLE : View.INVISIBLE);
        // The parent is shown only after its children have been configured.
        parent.setVisibility(View.VISIBLE);
        return flag;
    }

    private WebView webView;
    private GifView imageView;
    private MixView mixView;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null)
            webView.destroy();
    }

    @Override
    public void setOnDrawListener(AdInnerViewOnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    /**
     * Builds a box from the low nibble of gravity (LEFT or RIGHT) and the next nibble (TOP or
     * BOTTOM), inset by margin and padded by paddingH on each side; other values leave those edges
     * at 0. For example, text 40 pixels wide with margin 10, paddingH 5 and RIGHT on a 720-wide
     * view gives right 710 and left 660.
     */
    @Override
    public RectF drawtext(Canvas canvas, String text, int textSize, int margin,
            int paddingH, int gravity, boolean isCloseBtn) {
        RectF area = new RectF();
        Rect rect = new Rect();
        mPaint.setTextSize(textSize);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        switch (gravity & 0xf) {
            case Gravity.LEFT:
                area.left = margin;
                area.right = area.left + rect.width() + paddingH * 2;
                break;
            case Gravity.RIGHT:
                area.right = this.getMeasuredWidth() - margin;
                area.left = area.right - rect.width() - paddingH * 2;
                break;
        }
        switch (gravity & 0xf0) {
            case Gravity.TOP:
                area.top = margin;
                area.bottom = area.top + rect.height() + paddingH * 2;
                break;
            case Gravity.BOTTOM:
                area.bottom = this.getHeight() - margin;
                area.top = area.bottom - rect.height() - paddingH * 2;
                break;
        }
        // Close-button text other than "×" gets a translucent rounded rectangle behind it with a
        // corner radius of textSize. All other text is first stroked 4 pixels wide in translucent
        // dark with a grey shadow, which forms a halo around the fill drawn next.
        if (isCloseBtn&&!"×".equals(text)) {
            mPaint.setColor(Color.parseColor("#66000000"));
            canvas.drawRoundRect(area, textSize, textSize, mPaint);
        } else {
            mPaint.setShadowLayer(25, 0, 0, Color.GRAY);
            mPaint.setColor(Color.parseColor("#66000000"));
            // 画笔尺寸
            mPaint.setStrokeWidth(4);// 4像素宽
            mPaint.setStyle(Paint.Style.STROKE);//空心，用于加粗字体
            canvas.drawText(text, area.left + paddingH,
                    area.bottom - paddingH - 2, mPaint);
        }
        // The translucent white fill is drawn last, on top, with its baseline 2 pixels above the
        // bottom padding.
        mPaint.setColor(Color.parseColor("#aaffffff"));
        // 画笔尺寸
        mPaint.setStrokeWidth(3);// 3像素宽
        mPaint.setStyle(Paint.Style.FILL);//实心
        canvas.drawText(text, area.left + paddingH,
                area.bottom - paddingH - 2, mPaint);
        return DrawableUtils.getArea(this, area, 15);
    }

    @Override
    public void drawAdLogo(Canvas canvas, float scaleSize) {
        // The logo is drawn flush with the bottom-right corner, offset by the scaled bitmap's own
        // size.
        int w = getWidth();
        int h = getHeight();
        if (logo != null) {
            Matrix matrix = new Matrix();
	    float ksd = 1.5f;
            // Plain string comparison against "1.3.3". Newer bases scale by DPI*scaleSize/1.5, so
            // DPI 3 and scaleSize 1 give 2x.
            if(BASE_SDK_VR.compareTo("1.3.3")>0){
            	matrix.postScale(HjConfig.DPI * scaleSize/ksd, HjConfig.DPI * scaleSize/ksd);
            }else{
                matrix.postScale(scaleSize, scaleSize);
            }
            // A new scaled bitmap is created on every call; the filter flag smooths the scaling.
            Bitmap dstbmp = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(),
                    logo.getHeight(), matrix, true);
            canvas.drawBitmap(dstbmp, w - dstbmp.getWidth(), h
                    - dstbmp.getHeight(), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            onDrawListener.onAdDraw(canvas);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Every MixView dimension is a fraction of 14 percent of screenWidth: with screenWidth 1000
     * the unit is 140, so getSize(0.74) gives 103 and getSize(0.2) gives 28.
     */
    private int getSize(double i) {
        return (int) (screenWidth * 0.14 * i);
    }

    /**
     * A fixed RelativeLayout with the main icon on the left, the interaction icon on the right,
     * and the title above the sub-title between them. The layout is built once in init, and
     * showMix only fills in content and colours.
     */
    public class MixView extends RelativeLayout {

        /**
         * renderAdView fills this pattern with the ad's interaction_type to find the bundled
         * interaction icon.
         */
        private static final String AC_ICON_PATH = "zendalia_ad/ac_%s.png";
        /**
         * Fixed ids let the RelativeLayout rules and findViewById in showMix refer to the children
         * without resource ids, so the four values must differ.
         */
        private final int icon_id = 16;
        private final int ac_icon_id = 17;
        private final int title_id = 18;
        private final int sub_title_id = 19;

        public MixView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setBackgroundColor(Color.parseColor("#333333"));
            initIcon();
            initAcIcon();
            initTitle();
            initSubTitle();
        }

        private void initIcon() {
            GifView icon = new GifView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setId(icon_id);
            RelativeLayout.LayoutParams rl_Params = new RelativeLayout.LayoutParams(
                    getSize(0.74), getSize(0.74));
            rl_Params.leftMargin = getSize(0.2);
            rl_Params.addRule(RelativeLayout.CENTER_VERTICAL);
            icon.setLayoutParams(rl_Params);
            addView(icon, rl_Params);
        }

        private void initAcIcon() {
            GifView ac_icon = new GifView(getContext());
            ac_icon.setScaleType(ImageView.ScaleType.FIT_XY);
            ac_icon.setId(ac_icon_id);
            RelativeLayout.LayoutParams rl_Params = new RelativeLayout.LayoutParams(
                    getSize(0.54), getSize(0.44));
            rl_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl_Params.addRule(RelativeLayout.CENTER_VERTICAL);
            rl_Params.rightMargin = getSize(0.54);
            ac_icon.setLayoutParams(rl_Params);
            addView(ac_icon, rl_Params);
        }

        private void initTitle() {
            TextView title = new TextView(getContext());
            title.setIncludeFontPadding(false);
            title.setId(title_id);
            title.setSingleLine();
            title.setTextColor(Color.parseColor("#ffffff"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(0.24));

            RelativeLayout.LayoutParams rl_Params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, getSize(0.28));
            rl_Params.addRule(RelativeLayout.RIGHT_OF, icon_id);
            rl_Params.addRule(RelativeLayout.ALIGN_TOP, icon_id);
            rl_Params.addRule(RelativeLayout.LEFT_OF, ac_icon_id);
            rl_Params.leftMargin = getSize(0.18);
            rl_Params.rightMargin = getSize(0.40);
            title.setLayoutParams(rl_Params);
            addView(title, rl_Params);
        }

        private void initSubTitle() {
            TextView subtitle = new TextView(getContext());
            subtitle.setIncludeFontPadding(false);
            subtitle.setId(sub_title_id);
            subtitle.setGravity(Gravity.CENTER_VERTICAL);
            subtitle.setMaxLines(2);
            subtitle.setText("副标题");
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(0.16));
            subtitle.setTextColor(Color.parseColor("#80ffffff"));
            // The white set last overrides the translucent colour above, so text starts white
            // until showMix applies the ad's colours.
            subtitle.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams rl_Params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, getSize(0.4));
            rl_Params.addRule(RelativeLayout.RIGHT_OF, icon_id);
            rl_Params.addRule(RelativeLayout.LEFT_OF, ac_icon_id);
            rl_Params.addRule(RelativeLayout.BELOW, title_id);
            rl_Params.topMargin = getSize(0.1);
            rl_Params.leftMargin = getSize(0.18);
            rl_Params.rightMargin = getSize(0.40);
            subtitle.setLayoutParams(rl_Params);

            addView(subtitle, rl_Params);
        }

        public boolean showMix(AbsHjAd.Ad.Mix mix) {
            try {
                TextView tv_title = findViewById(title_id);
                TextView tv_sub_title = findViewById(sub_title_id);
                tv_title.setText(mix.title);
                tv_sub_title.setText(mix.sub_title);
                try {
                    // text_color and bg_color are hex digits without the leading '#'. Prefixing
                    // "80" gives a half-transparent sub-title only when text_color has six digits,
                    // so "ffffff" becomes #80ffffff. A malformed value logs a warning, and any
                    // colour already applied stays in place.
                    tv_title.setTextColor(Color.parseColor("#" + mix.text_color));
                    tv_sub_title.setTextColor(Color.parseColor("#" + "80"
                            + mix.text_color));
                    setBackgroundColor(Color.parseColor("#" + mix.bg_color));
                } catch (Exception e) {
                    HjAdLogUtils.w("服务器给的图文中，颜色字段格式不对");
                }
                if (mix.icon != null && mix.icon.length != 0) {
                    GifView iv_icon = findViewById(icon_id);
                    Bitmap icon = ImageLoader.adapterData(iv_icon, mix.icon);
					// A decodable bitmap gets rounded corners; otherwise the bytes go to the
					// GifView as a cover-first animation at the icon's 0.74 size.
					if (icon != null) {
                        icon = DrawableUtils.GetRoundedCornerBitmap(icon, getSize(0.08));
                        iv_icon.setImageBitmap(icon);
                    } else {
						iv_icon.setGifImageType(GifView.GifImageType.COVER);
						iv_icon.setShowDimension(getSize(0.74),getSize(0.74));
						iv_icon.showCover();
						iv_icon.setGifImage(mix.icon);
						iv_icon.showAnimation();
                    }
                    // The bytes are dropped once displayed, so the ad object no longer holds them.
                    mix.icon = null;
                }
                // The interaction icon follows the same path with a smaller corner radius and
                // without the showCover and showAnimation calls.
                if (mix.acicon != null && mix.acicon.length != 0) {
                    GifView iv_ac_icon = findViewById(ac_icon_id);
                    Bitmap acicon = ImageLoader.adapterData(iv_ac_icon, mix.acicon);
					if (acicon != null) {
                        acicon = DrawableUtils.GetRoundedCornerBitmap(acicon, getSize(0.04));
                        iv_ac_icon.setImageBitmap(acicon);
                    } else {
						iv_ac_icon.setGifImageType(GifView.GifImageType.COVER);
						iv_ac_icon.setShowDimension(getSize(0.54),getSize(0.44));
						iv_ac_icon.setGifImage(mix.acicon);
                    }
                    mix.acicon = null;
                }
                // Returns true even when neither icon was present; only an exception in the view
                // work returns false.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The title and sub-title are invalidated on each draw of this layout so they redraw
            // along with it.
            findViewById(title_id).invalidate();
            findViewById(sub_title_id).invalidate();
        }
    }


}
