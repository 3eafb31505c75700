package com.zendalia.sdk.ad.asdkBase.common.gif_view;

import android.graphics.Bitmap;

public class GifFrame {

	/**
	 * 表示的是 当前这一帧的对象 图片
	 */
	public Bitmap image;

	/**
	 * 帧之间的延迟
	 */
	public int delay;

	/**
	 * 链式的 方式，这一帧表示下一帧
	 */
	public GifFrame nextFrame = null;

	/**
	 * 模拟链表节点的一个 类
	 */
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}
}
