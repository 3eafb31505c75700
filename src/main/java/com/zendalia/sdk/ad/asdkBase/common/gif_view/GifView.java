package com.zendalia.sdk.ad.asdkBase.common.gif_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 显示gif的ImageView
 */
public class GifView extends ImageView {

	public enum GifImageType {
		WAIT_FINISH, SYNC_DECODER, COVER
	}

	private GifImageType animationType = GifImageType.SYNC_DECODER;
	private int showWidth = -1;
	private int showHeight = -1;

	public GifView(Context context) {
		super(context);
	}

	public void setGifImageType(GifImageType type) {
		animationType = type;
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
	}

	public void setGifImage(byte[] gif) {
		Bitmap cover = BitmapFactory.decodeByteArray(gif, 0, gif.length);
		if (cover != null) {
			setImageBitmap(cover);
		}
	}

	public void showCover() {
	}

	public void showAnimation() {
	}
}
