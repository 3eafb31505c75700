/*
 * Finds the SDK's storage folders, reads the assets config, and turns streams and files into bytes
 * or an MD5 hex string. getDownloadDir and getIconDir both go through getDir, which builds on
 * getExternalStoragePath, so every folder sits under one root and needs HjUIUtils to already hold
 * a context. The reading helpers catch their own exceptions and return null or "" instead of
 * throwing. All of them use close to shut streams quietly.
 */
package com.zendalia.sdk.ad.asdkBase.common.utils;

import android.content.Context;
import android.os.Environment;

import com.zendalia.sdk.ad.asdkBase.common.HjConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * 文件工具类
 */
public class HjAdFileUtils {

    /**
     * sdk的外部存储目录（zendalia_ad），外部存储不可用时在应用私有目录下
     */
    public static String getExternalStoragePath() {
        Context context = HjUIUtils.getContext();
        File root = null;
        // The app-specific external folder is tried only when storage is mounted.
        // getExternalFilesDir can still return null, and the next check catches that.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        // HjConfig.S_Path is added as the last path segment under whichever root was chosen.
        return root.getAbsolutePath() + File.separator + HjConfig.S_Path;
    }

    /**
     * app下载目录，以分隔符结尾
     */
    public static String getDownloadDir() {
        // The trailing separator lets callers append a file name directly, e.g. getDownloadDir() +
        // "a.apk".
        return getDir("download") + File.separator;
    }

    /**
     * 图片缓存目录
     */
    public static String getIconDir() {
        return getDir("icon");
    }

    private static String getDir(String name) {
        // mkdirs also creates missing parents. The absolute path is returned whether the folder
        // already existed or was just made.
        File dir = new File(getExternalStoragePath(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 读取assets下sPath/ad_init_config，文件不存在返回null
     */
    public static Properties getProperties(String sPath) {
        InputStream is = null;
        try {
            is = HjUIUtils.getContext().getAssets().open(sPath + "/ad_init_config");
            Properties properties = new Properties();
            properties.load(is);
            return properties;
        } catch (IOException e) {
            // A missing asset also arrives as an IOException, so null covers both absent and
            // unreadable.
            return null;
        } finally {
            // Runs on both paths; close ignores the null left behind when open failed.
            close(is);
        }
    }

    /**
     * Reads to end of stream in 4096-byte chunks and returns everything read, or null on a read
     * error. The caller keeps ownership of is, which this method does not close.
     */
    public static byte[] getByteFromStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(baos);
        }
        return null;
    }

    /**
     * 文件的MD5（小写十六进制），读取失败返回""
     */
    public static String getFileMD5String(File file) {
        FileInputStream fis = null;
        try {
            // The broad catch below also takes NoSuchAlgorithmException and FileNotFoundException,
            // so any failure gives "".
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The 16-byte digest becomes 32 lowercase hex characters.
            return KeyUtil.bytesToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fis);
        }
        return "";
    }

    /**
     * A null closeable is ignored and a failing close is only logged, so finally blocks can call
     * this without their own try.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
