/*
 * Holds the SDK-wide context and a main-thread Handler set by init, and builds on them for
 * resources, preferences, app version, screen metrics and posting work to the main thread. Almost
 * every method dereferences mContext or mHandler, so init must run first; only removeCallbacks
 * checks for a missing handler. Other utilities reach the context through getContext.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zendalia.sdk.ad.asdkBase.core.SDKInfo;

/**
 * UI工具类：sdk的context、主线程handler、屏幕信息、sp
 */
public class HjUIUtils {

    /**
     * Static and shared by the whole SDK; each init call replaces it.
     */
    private static Context mContext;
    private static Handler mHandler;

    /**
     * HjAdManager.init 调用，保存application context
     */
    public static void init(Context context) {
        mContext = context;
        // Bound to the main looper, so posted work always runs on the UI thread whichever thread
        // posts it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * init之前为null
     */
    public static Context getContext() {
        return mContext;
    }

    public static Resources getResources() {
        return mContext.getResources();
    }

    public static SharedPreferences getSp() {
        // The preferences file is named after SDKInfo.TAG and is private to the app.
        return mContext.getSharedPreferences(SDKInfo.TAG, Context.MODE_PRIVATE);
    }

    public static String getAppVer() {
        try {
            // Any failure, including an unknown package or a null result, is caught and gives "".
            return HjSystemUtils.getAppVersionInfo(mContext.getPackageName()).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static float getDPI() {
        // Returns the density scale factor, not a dpi count, e.g. 2.0 on a 320 dpi screen, where
        // one dp is two pixels.
        return getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕宽高（像素）。isPortrait为true时按竖屏给出，即短边在前；否则按当前方向
     */
    public static int[] getScreenSize(boolean isPortrait) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Only a landscape configuration is reordered: a 1920x1080 landscape screen gives {1080,
        // 1920}. In portrait, or when isPortrait is false, the raw {w, h} is returned.
        if (isPortrait && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new int[]{Math.min(w, h), Math.max(w, h)};
        }
        return new int[]{w, h};
    }

    public static boolean post(Runnable runnable) {
        // Returns Handler.post's result, which is false when the message could not be queued.
        return mHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * runnable为null时移除所有等待的任务
     */
    public static void removeCallbacks(Runnable runnable) {
        if (mHandler == null) {
            return;
        }
        if (runnable == null) {
            // A null token clears every callback and message on this one shared handler, including
            // ones posted by other SDK classes.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 总是post到主线程，在主线程调用时也在当前消息之后执行
     */
    public static void runInMainThread(Runnable runnable) {
        post(runnable);
    }

    /**
     * 可在任意线程调用
     */
    public static void showToastSafe(final String str) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so mContext is read then, not at the time of the
                // call.
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 把view从它的父容器中移除
     */
    public static void removeSelf(View view) {
        // Only ViewGroup parents are handled. A view with no parent, or with another kind of
        // ViewParent, is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
