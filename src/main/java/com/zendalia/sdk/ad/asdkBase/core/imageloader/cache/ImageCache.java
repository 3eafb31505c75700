/*
 * Contract for a cache keyed by URL that stores and returns raw image bytes and can be emptied.
 */
package com.zendalia.sdk.ad.asdkBase.core.imageloader.cache;

/**
 * 图片缓存，按url存取图片的字节
 */
public interface ImageCache {

    public byte[] getCache(String url);

    public void putCache(String url, byte[] data);

    public void clear();
}
