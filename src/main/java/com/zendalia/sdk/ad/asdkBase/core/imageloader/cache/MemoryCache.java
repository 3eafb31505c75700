/*
 * Keeps image bytes in an android LruCache keyed by the url's MD5, with its limit counted in
 * bytes.
 */
package com.zendalia.sdk.ad.asdkBase.core.imageloader.cache;

import android.util.LruCache;

import com.zendalia.sdk.ad.asdkBase.common.utils.KeyUtil;

/**
 * 使用 LruCache 做内存缓存<br>
 */
public class MemoryCache implements ImageCache {
    private LruCache<String, byte[]> memoryCache;

    public MemoryCache() {
        // An eighth of the heap ceiling; e.g. a 256 MiB maxMemory gives 33,554,432 bytes, and
        // sizeOf charges each array's length against it, evicting least recently used entries past
        // it.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new LruCache<String, byte[]>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    @Override
    public byte[] getCache(String url) {
        return memoryCache.get(getCacheKey(url));
    }

    @Override
    public void putCache(String url, byte[] value) {
        memoryCache.put(getCacheKey(url), value);
    }

    private String getCacheKey(String url) {
        return KeyUtil.getMD5(url);
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
    }

}
