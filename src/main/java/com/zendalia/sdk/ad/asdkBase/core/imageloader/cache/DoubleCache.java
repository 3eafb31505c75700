/*
 * Chains a MemoryCache in front of a DiskCache: reads try memory then disk, and writes go to both
 * layers in that order.
 */
package com.zendalia.sdk.ad.asdkBase.core.imageloader.cache;

/**
 * 两层缓存(内存和文件缓存)
 */
public class DoubleCache implements ImageCache {
    private MemoryCache memoryCache;
    private DiskCache diskCache;

    public DoubleCache() {
        memoryCache = new MemoryCache();
        diskCache = new DiskCache();
    }

    @Override
    public byte[] getCache(String url) {
        byte[] data = memoryCache.getCache(url);
        if (data == null) {
            data = diskCache.getCache(url);
            // A disk hit is copied into memory, so the next read of the same url never touches the
            // disk.
            if (data != null) {
                memoryCache.putCache(url, data);
            }
        }
        return data;
    }

    @Override
    public void putCache(String url, byte[] data) {
        memoryCache.putCache(url, data);
        diskCache.putCache(url, data);
    }

    @Override
    public void clear() {
        // Only the memory layer empties, because DiskCache.clear does nothing.
        memoryCache.clear();
        diskCache.clear();
    }

}
