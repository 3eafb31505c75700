/*
 * Writes a bitmap to a picture file on a background thread, then calls the listener on the main
 * thread.
 */
package com.zendalia.husngshi.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zendalia.husngshi.MyApplication;

import java.io.File;

/**
 * Saves the QR code picture off the main thread, then asks the listener to open WeChat.
 */
public class BitmapSaveTask extends AsyncTask<Bitmap, Void, File> {
	private SaveUtils.OnSaveListener listener;

	/**
	 * Set this before execute, or the finish callback is skipped.
	 */
	public void setFragment(SaveUtils.OnSaveListener listener) {
		this.listener = listener;
	}

	@Override
	protected File doInBackground(Bitmap... params) {
		// Only the first bitmap passed to execute is saved; it is stored as qrcode.png.
		return SaveUtils.saveBitmap(MyApplication.getAppContext(), params[0], "qrcode");
	}

	@Override
	protected void onPostExecute(File file) {
		if (listener != null) {
			// Called whether or not saveBitmap returned a file.
			listener.openWeChat();
		}
	}
}
