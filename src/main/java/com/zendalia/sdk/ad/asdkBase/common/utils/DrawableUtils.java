/*
 * Static helpers for ad graphics: rounded-corner bitmaps, pressed-colour selectors, enlarged touch
 * areas and a fade-in animation.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 图形工具类
 */
public class DrawableUtils {

    /**
     * 圆角图片，radius为圆角半径（像素）
     */
    public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // A new ARGB bitmap of the same size, so the corners can be transparent; the source is not
        // changed.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as an opaque mask.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask is drawn, so the corners outside the
        // rounded shape stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 按下时为pressedColor，其他状态为normalColor
     */
    public static Drawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching state set, so pressed must be added before the
        // empty set, which matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        selector.addState(new int[]{}, new ColorDrawable(normalColor));
        return selector;
    }

    /**
     * 把area向四周扩大expand像素，作为更易点中的区域，不超出view的范围
     */
    public static RectF getArea(View view, RectF area, int expand) {
        // The result is clamped to the view's bounds: area (10, 10, 50, 30) grown by 20 in a 100 ×
        // 40 view gives (0, 0, 70, 40).
        return new RectF(Math.max(0, area.left - expand), Math.max(0, area.top - expand),
                Math.min(view.getWidth(), area.right + expand), Math.min(view.getHeight(), area.bottom + expand));
    }

    /**
     * 广告出现时的淡入动画
     */
    public static Animation getDisplayAnim() {
        // A new 500 ms fade from transparent to opaque each call, so callers may change it freely.
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(500);
        return anim;
    }
}
