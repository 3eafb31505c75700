/*
 * Resolves app storage directories, creates the download file for an APK, copies files and
 * launches the package installer. getOrCreateDirectory picks the external cache root when external
 * storage is mounted and the internal cache otherwise, then creates the named subfolder through
 * ensureDirectory. createApkFile and installApk form a pair: the first names a file under the
 * external download folder, and the second hands such a file to the system installer. Failures are
 * reported by null or false returns rather than exceptions.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zendalia.husngshi.MyApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
	public static final String DOWNLOAD_DIR_NAME = "download";
	public static final String CACHE_DIR_NAME = "cache";
	public static final String ICON_DIR_NAME = "icon";

	/**
	 * Create new directory.
	 * 
	 * @param dirname
	 *            name of the directory under the cache root
	 * @return the directory path, or null on failure
	 */
	public static String getOrCreateDirectory(String dirname) {
		String dirPath = null;
		try {
			StringBuilder sb = new StringBuilder();
			// With storage mounted and dirname "download", the result is the external root, then
			// "download", then a separator, so callers can append a file name directly.
			if (isExternalStorageMounted()) {
				sb.append(getExternalCachePath());
			} else {
				sb.append(getInternalCachePath());
			}
			sb.append(dirname).append(File.separator);
			dirPath = sb.toString();
			if (!ensureDirectory(dirPath)) {
				dirPath = null;
			}
		} catch (Exception e) {
			dirPath = null;
			e.printStackTrace();
		}
		return dirPath;
	}

	/**
	 * Close stream safely.
	 */
	public static boolean closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			Log.e("FileUtils", e.getMessage());
		}
		// Returns true even when close throws; the IOException message is only logged.
		return true;
	}

	/**
	 * Get or Create new download directory
	 */
	public static String getDownloadDirectory() {

		return getOrCreateDirectory(DOWNLOAD_DIR_NAME);
	}

	/**
	 * Whether external storage is mounted.
	 */
	public static boolean isExternalStorageMounted() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get external cache path.
	 */
	public static String getExternalCachePath() {
		File cacheDir = MyApplication.getAppContext().getExternalCacheDir();
		// Uses the parent of the external cache folder, so the root is one level above "cache" and
		// new subfolders sit beside it.
		return cacheDir.getParent() + "/";
	}

	/**
	 * Get internal cache path
	 */
	public static String getInternalCachePath() {
		// Get internal application cache directory.
		File cacheDir = MyApplication.getAppContext().getCacheDir();
		if (cacheDir == null) {
			return null;
		} else {
			return cacheDir.getAbsolutePath() + '/';
		}
	}

	/**
	 * Create new directory
	 * 
	 * @param dirPath
	 *            , the path of new directory
	 * @return boolean, whether create successfully.
	 */
	public static boolean ensureDirectory(String dirPath) {
		File dir = new File(dirPath);
		// A regular file at dirPath makes mkdirs return false, which getOrCreateDirectory turns
		// into null.
		if (!(dir.exists() && dir.isDirectory())) {
			return dir.mkdirs();
		}
		return true;
	}

	/**
	 * 创建下载APP文件
	 * 
	 */
	public static File createApkFile() {
		File apkFile = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), StrategyConstants.WANKA_DOWNLOAD_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The name is an underscore plus the current milliseconds, so two calls in the same
			// millisecond get the same path. The file is only created on disk when that path
			// already exists; otherwise the returned File has no file behind it yet.
			String apkFileName = file.getAbsolutePath() + "/_"
					+ System.currentTimeMillis() + ".apk";
			apkFile = new File(apkFileName);
			if (apkFile.exists()) {
				apkFile.delete();
				apkFile.createNewFile();
			}
		} catch (Exception e) {
			Log.e("Main", "创建文件出错");
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), StrategyConstants.WANKA_DOWNLOAD_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			String apkFileName = file.getAbsolutePath() + "/_"
					+ System.currentTimeMillis() + ".apk";
			apkFile = new File(apkFileName);
			if (apkFile.exists()) {
				apkFile.delete();
				try {
					apkFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return apkFile;
	}

	/**
	 * 复制文件到指定路径
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		boolean isSuccess = false;
		try {
			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				FileInputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				FileChannel inChannel = inStream.getChannel();
				FileChannel outChannel = fs.getChannel();
				// Copies the whole source in one channel transfer, and the target is created or
				// overwritten. A missing source or any exception returns false.
				inChannel.transferTo(0, inChannel.size(), outChannel); // 连接两个通道，并且从in通道读取，然后写入out通道
				inStream.close();
				inChannel.close();
				fs.close();
				outChannel.close();
				isSuccess = true;
			}
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 安装APK
	 */
	public static void installApk(File apkFile, Context context) {
		if ((null == apkFile) || (null == context)) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity Context, such as the application context, start the
		// installer activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
