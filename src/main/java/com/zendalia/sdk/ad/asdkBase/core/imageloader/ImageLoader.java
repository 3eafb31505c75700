/*
 * Loads image bytes for a url and shows them on a View, reading a shared cache first and
 * downloading on a pool thread on a miss. load tags the view with the url, then either passes
 * cached bytes straight to setImageSafe or queues an asyncLoad task that runs loadFromNet, which
 * stores non-empty downloads in the cache. setImageSafe decodes through adapterData and posts the
 * result to the main thread, where it is applied only if the view's tag still equals the url. All
 * state is static: decode options, pool, url-to-task map and the replaceable cache.
 */
package com.zendalia.sdk.ad.asdkBase.core.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zendalia.sdk.ad.asdkBase.common.gif_view.GifView;
import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.KeyUtil;
import com.zendalia.sdk.ad.asdkBase.core.imageloader.cache.DoubleCache;
import com.zendalia.sdk.ad.asdkBase.core.imageloader.cache.ImageCache;
import com.zendalia.sdk.ad.asdkBase.core.net.http.HttpHelper;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {
    public static final String THREAD_POOL_NAME = "IMAGE_THREAD_POOL";
    /**
     * Used only by adapterData; getBitmap decodes without these options.
     */
    private static BitmapFactory.Options mOptions;
    private static ThreadManager.ThreadPoolProxy mThreadPool; // 单任务线程池
    private static ConcurrentHashMap<String, Runnable> mMapRunnable; // 缓存存放Runnable的集合
    /**
     * Replacing it through setImageCache affects every later read, and also downloads already
     * running, since loadFromNet reads this field when it stores.
     */
    private static ImageCache imageCache;

    static {
        mOptions = new BitmapFactory.Options();
        mOptions.inDither = false;
        mOptions.inPurgeable = true;
        mOptions.inInputShareable = true;
        mThreadPool = ThreadManager.getSinglePool(THREAD_POOL_NAME);
        mMapRunnable = new ConcurrentHashMap<String, Runnable>();
        imageCache = new DoubleCache();
    }

    /**
     * 设置图片缓存<br>
     * 如果不设置,默认使用双层缓存(内存和文件缓存)
     */
    public static void setImageCache(ImageCache mCache) {
        imageCache = mCache;
    }

    public static void load(View view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }

        // 将URL绑定到一个View上,action:异步任务完成后,可以验证此任务是否被替换
        // 如果此任务已被替换,就不设置图片
        view.setTag(url);

        // 同步获取缓存并显示
        byte[] data = imageCache.getCache(url);
        // A cache hit still decodes on the calling thread; only applying the image moves to the
        // main thread.
        if (data != null) {
            setImageSafe(view, url, data);
        } else {
            // 异步获取并显示
            asyncLoad(view, url);
        }
    }

    public void cancel(String url) {
        // A task leaves the map here or once its download is done.
        Runnable runnable = mMapRunnable.remove(url);
        if (runnable != null) {
            mThreadPool.cancel(runnable);
        }
    }

    private static void asyncLoad(final View view, final String url) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                byte[] data = loadFromNet(url);
                // remove(url, this) drops the entry only while it still maps to this task, so a
                // newer task for the same url stays cancellable.
                mMapRunnable.remove(url, this);
                if (data == null || data.length == 0) {
                    return;
                }

                // 数据显示安全机制:
                // 如果此任务已被替换,不允许设置图片
                setImageSafe(view, url, data);
            }
        };
        // A second load of the same url overwrites this entry, so cancel reaches only the latest
        // task for that url.
        mMapRunnable.put(url, run);
        mThreadPool.execute(run);
    }

    public Bitmap getBitmap(String url) {
        byte[] data = getByteArray(url);
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * Blocks the caller, since a cache miss downloads on the current thread; returns null for an
     * empty url or on any error, and an OutOfMemoryError empties the cache first.
     */
    public static byte[] getByteArray(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                byte[] data = imageCache.getCache(url);
                if (data == null) {
                    data = loadFromNet(url);
                }
                return data;
            }
        } catch (OutOfMemoryError e) {
            imageCache.clear();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] loadFromNet(String url) {

        HttpHelper.HttpResult result = HttpHelper.download(url);
        if (result != null) {
            InputStream input = result.getInputStream();
            if (input != null) {
                // Only a non-empty body is cached, so a failed one is fetched again by the next load.
                // Empty data is rejected later, by asyncLoad and setImageSafe.
                byte[] data = HjAdFileUtils.getByteFromStream(input);
                result.close();
                if (data != null && data.length != 0) {
                    imageCache.putCache(url, data);
                }
                return data;
            }
        }

        return null;
    }

    /**
     * 适配gif和静态图
     */
    public static Bitmap adapterData(View view, byte[] data) {
        // Fewer than four bytes leave the rest of temp zero, which is no GIF signature.
        Bitmap bitmap = null;
        byte[] temp = new byte[4];
        System.arraycopy(data, 0, temp, 0, Math.min(data.length, 4));

        // On a match with a view whose class is exactly GifView, nothing is decoded and null is
        // returned, which setImageSafe takes as the cue to hand the raw bytes to the GifView.
        if (KeyUtil.bytesToHexString(temp).equalsIgnoreCase("47494638")) {
            if (view.getClass() == GifView.class) {

            } else {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, mOptions);
            }
        } else {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, mOptions);
        }
        return bitmap;
    }

    // 在主线程设置图片
    private static void setImageSafe(final View view, final String url, final byte[] data) {
        if (view == null || view.getTag() == null) {
            return;
        }
        if (TextUtils.isEmpty(url) || data == null || data.length == 0) {
            return;
        }
        final Bitmap bitmap = adapterData(view, data);

        HjUIUtils.runInMainThread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                // load may have retagged the view meanwhile; e.g. a view loads A then B and A
                // finishes last, so the tag is B and A's image is dropped.
                Object obj = view.getTag();
                if (obj != null && obj instanceof String) {
                    String iconUrl = (String) obj;
                    if (TextUtils.equals(iconUrl, url)) {

                        int version = Build.VERSION.SDK_INT;
                        if (bitmap != null) {

                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            } else {
                                // setBackground exists only from API 16 (JELLY_BEAN); older
                                // devices use setBackgroundDrawable.
                                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                                    view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                } else {
                                    view.setBackground(new BitmapDrawable(bitmap));
                                }
                            }

                        } else {

                            // A null bitmap, from the GifView branch or a failed decode, sends the
                            // bytes to a GifView sized to its measured dimensions; other views
                            // stay unchanged.
                            if (view instanceof GifView) {
                                GifView iv = (GifView) view;
                                iv.setShowDimension(iv.getMeasuredWidth(), iv.getMeasuredHeight());
                                iv.setGifImage(data);
                            }
                        }

                    }
                }
            }
        });
    }
}
