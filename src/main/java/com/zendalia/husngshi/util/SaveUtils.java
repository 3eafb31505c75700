/*
 * Writes a bitmap as a PNG into the shared pictures directory and asks the media scanner to index
 * it, returning the file or null.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SaveUtils {
	/**
	 * Told when a picture has been saved.
	 */
	public interface OnSaveListener {
		void openWeChat();
	}

	/**
	 * Saves the picture as a PNG in the public pictures folder and lets the gallery know of it.
	 *
	 * @return the file, or null when it could not be written
	 */
	public static File saveBitmap(Context context, Bitmap bitmap, String name) {
		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The file name is fixed by name, so a second save with the same name overwrites the
		// first.
		File file = new File(dir, name + ".png");
		// Returns null when FileUtils.ensureDirectory reports false, before any write is tried.
		if (!FileUtils.ensureDirectory(dir.getPath())) {
			return null;
		}
		// try-with-resources closes the stream on success, on a compress failure and on an
		// exception alike.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The scan broadcast goes out only after a complete write, so galleries see the new image.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file)));
		return file;
	}
}
