/*
 * Saves the QR code shown in LoginHintDialog. It reads the image view's drawing cache and hands a
 * copy to BitmapSaveTask with the fragment attached. It then dismisses the dialog and starts a
 * share through ShareHelper.
 */
package com.zendalia.husngshi.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.content.net.ShareHelper;
import com.zendalia.husngshi.ui.view.dialog.LoginHintDialog;
import com.zendalia.husngshi.util.BitmapSaveTask;

/**
 * 保存二维码图片
 */
class MeQrCodeSaveListener implements View.OnClickListener {
	final MeFragment		fragment;

	final LoginHintDialog	dialog;

	MeQrCodeSaveListener(MeFragment fragment, LoginHintDialog dialog){
		this.fragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * 保存到本地执行
	 *
	 * @param view
	 */
	@Override
	public void onClick( View view ) {
		ImageView imageView = dialog.getTwoCode();
		// Enabling the cache lets getDrawingCache build a bitmap of the view's current content.
		imageView.setDrawingCacheEnabled(true);

		Bitmap bitmap = imageView.getDrawingCache();
		// If no bitmap could be built, the click does nothing and the dialog stays open.
		if (bitmap != null) {
			BitmapSaveTask saveTask = new BitmapSaveTask();
			saveTask.setFragment(fragment);
			// a copy: the dismissal below recycles the drawing cache
			saveTask.execute(bitmap.copy(bitmap.getConfig(), false));
			dialog.dismiss();
			ShareHelper helper = new ShareHelper(
					MyApplication.getAppContext());
			helper.share();
		}
	}
}
