/*
 * Wraps the shared Universal Image Loader instance with preset display options and lifecycle
 * calls. The loader is fetched once when the class loads, and every method forwards to it. The
 * loader must therefore be configured before any display call, and isInitialized reports whether
 * it has been. The three option sets differ in how they treat memory, EXIF orientation and
 * transitions.
 */
package com.zendalia.husngshi.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sellerex.clashroyale.gl.wx.R;

public class ImageLoaderHelper {
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Disk-only caching with RGB_565 uses two bytes per pixel instead of four, which keeps memory
	 * use down. Empty or failed URIs show the default icon.
	 */
	public static DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).cacheInMemory(false)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer())
			.build();
	
	public static DisplayImageOptions EXIF_OPTIONS = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_icon)
	.showImageOnFail(R.drawable.default_icon).cacheInMemory(false)
	.cacheOnDisk(true).considerExifParams(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();
	
	/**
	 * Clears the view before each load so a recycled view never shows an old picture, then fades
	 * the new one in over 500 ms.
	 */
	public static DisplayImageOptions FADE_IN_OPTIONS = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.default_icon)
	.showImageOnFail(R.drawable.default_icon)
	.resetViewBeforeLoading(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.displayer(new FadeInBitmapDisplayer(500)).build();
	
	public static ImageLoader getImageLoader()
	{
		return imageLoader;
	}
	
	public static boolean isInitialized()
	{
		return imageLoader.isInited();
	}
	
	public static void displayImage(String imageUrl,ImageView imageView,DisplayImageOptions options,ImageLoadingListener listener)
	{
		// Wraps the view in ImageViewAware for the library's ImageAware overload. Options come
		// from the caller here and may differ from DEFAULT_OPTIONS.
		ImageAware imageAware = new ImageViewAware(imageView);
		imageLoader.displayImage(imageUrl, imageAware, options, listener);
	}
	
	public static void displayImage(String imageUrl,ImageView imageView,ImageLoadingListener listener)
	{
		imageLoader.displayImage(imageUrl, imageView, DEFAULT_OPTIONS, listener);
	}
	
	public static void displayImage(String imageUrl,ImageView imageView)
	{
		displayImage(imageUrl, imageView, null);
	}
	
	public static void clearCache()
	{
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
	
	public static void resume()
	{
		imageLoader.resume();
	}
	
	public static void pause()
	{
		imageLoader.pause();
	}
	
	public static void stop()
	{
		imageLoader.stop();
	}
	
	public static void destroy()
	{
		imageLoader.destroy();
	}
}
