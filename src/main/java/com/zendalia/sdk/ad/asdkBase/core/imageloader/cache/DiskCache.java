/*
 * Stores image bytes on disk in a DiskLruCache under the icon directory, one entry per url, keyed
 * by the url's MD5 from KeyUtil. Reads copy the whole entry into a byte array; writes commit and
 * flush at once.
 */
package com.zendalia.sdk.ad.asdkBase.core.imageloader.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import com.zendalia.sdk.ad.asdkBase.common.utils.HjAdFileUtils;
import com.zendalia.sdk.ad.asdkBase.common.utils.KeyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 使用DiskLruCache做文件缓存<br>
 */
@SuppressLint("NewApi")
public class DiskCache implements ImageCache {
    /**
     * 50 MiB, that is 52,428,800 bytes; DiskLruCache evicts least recently used entries beyond it.
     */
    public static final long DISK_CACHE_SIZE = 1024 * 1024 * 50;

    private DiskLruCache mDiskLruCache;

    public DiskCache() {
        try {
            String dir = HjAdFileUtils.getIconDir();
            if (!TextUtils.isEmpty(dir)) {
                // App version 1 and one value per key. If the directory is empty or open throws,
                // the field stays null and the catch blocks in getCache and putCache make every
                // call a miss or a no-op.
                mDiskLruCache = DiskLruCache.open(new File(dir), 1, 1, DISK_CACHE_SIZE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getCache(String url) {
        FileInputStream input = null;
        try {
            DiskLruCache.Snapshot snapShot = mDiskLruCache.get(getCacheKey(url));
            if (snapShot == null) {
                return null;
            }
            input = (FileInputStream) snapShot.getInputStream(0);
            return HjAdFileUtils.getByteFromStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            HjAdFileUtils.close(input);
        }
        return null;
    }

    @Override
    public void putCache(String url, byte[] value) {
        DiskLruCache.Editor edit = null;
        OutputStream output = null;
        try {
            edit = mDiskLruCache.edit(getCacheKey(url));
            // edit returns null while another edit of the same key is open, so the write is
            // skipped.
            if (edit != null) {
                output = edit.newOutputStream(0);
                output.write(value, 0, value.length);
                edit.commit();
                mDiskLruCache.flush();
            }
        } catch (Exception e) {
            // abort discards the half-written entry so a later read cannot see partial bytes.
            if (edit != null) {
                try {
                    edit.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            e.printStackTrace();
        } finally {
            HjAdFileUtils.close(output);
        }
    }

    @Override
    public void clear() {
        // 磁盘缓存不做清理
    }

    private String getCacheKey(String url) {
        return KeyUtil.getMD5(url);
    }

}
