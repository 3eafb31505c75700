/*
 * Shows a short toast; each call makes a new Toast, and the system queues them one after another.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * Shows a short toast; call it on the main thread.
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
