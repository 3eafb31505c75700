/*
 * An ImageView that plays a GIF. setGifImage starts a GifDecoder on the short pool, and the
 * decoder's callbacks are moved to the main thread. Once decoding ends, nextFrame shows a frame
 * and reposts itself after that frame's delay. gifDecoder identifies the current animation:
 * stopGif clears it, and callbacks from any other decoder are ignored.
 */
package com.zendalia.sdk.ad.asdkBase.common.gif_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zendalia.sdk.ad.asdkBase.common.schedule.ThreadManager;
import com.zendalia.sdk.ad.asdkBase.common.utils.HjUIUtils;

/**
 * 显示gif的ImageView：在后台用GifDecoder解码，解完后按每帧的延时轮播
 */
public class GifView extends ImageView implements GifAction {

	/**
	 * WAIT_FINISH：解完才显示；COVER：解码时先显示第一帧
	 */
	public enum GifImageType {
		WAIT_FINISH, COVER
	}

	private GifDecoder gifDecoder;
	/**
	 * Defaults to showing nothing until decoding ends.
	 */
	private GifImageType animationType = GifImageType.WAIT_FINISH;
	private boolean pause;
	/**
	 * -1 means no fallback size has been set.
	 */
	private int showWidth = -1;
	private int showHeight = -1;

	private Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			GifFrame frame = gifDecoder == null ? null : gifDecoder.next();
			if (frame != null) {
				// While paused the loop keeps running and advancing frames; it only stops drawing
				// them.
				if (!pause) {
					showFrame(frame.image);
				}
				// Reposting with the frame's own delay paces playback; a null decoder or frame
				// ends the loop.
				postDelayed(this, frame.delay);
			}
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public void setGifImageType(GifImageType type) {
		animationType = type;
	}

	/**
	 * 没有确定的大小时按此尺寸显示
	 */
	public void setShowDimension(int width, int height) {
		// Non-positive sizes are ignored, so an earlier valid size is kept.
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
		}
	}

	public void setGifImage(byte[] gif) {
		// Stops the previous animation and silences its decoder before the new one starts.
		stopGif();
		gifDecoder = new GifDecoder(gif, this);
		ThreadManager.getShortPool().execute(gifDecoder);
	}

	/** 停在第一帧 */
	public void showCover() {
		// Pausing first means a running loop won't overwrite the first frame.
		pause = true;
		if (gifDecoder != null && gifDecoder.getImage() != null) {
			showFrame(gifDecoder.getImage());
		}
	}

	/** 继续轮播 */
	public void showAnimation() {
		// Takes effect on the loop's next tick; it does not restart a loop that was never started.
		pause = false;
	}

	/**
	 * 显示静态图，停止正在播放的gif
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		stopGif();
		super.setImageBitmap(bm);
	}

	private void showFrame(Bitmap bm) {
		// Goes to super directly, so showing a frame doesn't call the overridden setImageBitmap,
		// which would stop the animation.
		super.setImageBitmap(bm);
	}

	private void stopGif() {
		removeCallbacks(nextFrame);
		if (gifDecoder != null) {
			gifDecoder.free();
			gifDecoder = null;
		}
	}

	@Override
	public void parseOk(final boolean parseStatus, final int frameIndex) {
		// Read on the decoding thread so the main thread can compare it with gifDecoder and drop
		// callbacks from replaced decoders.
		final GifDecoder decoder = gifDecoder;
		// 解码线程回调，切到主线程显示
		HjUIUtils.post(new Runnable() {
			@Override
			public void run() {
				if (!parseStatus || decoder == null || decoder != gifDecoder) {
					return;
				}
				if (frameIndex == -1) {
					// Several frames start the loop, with removeCallbacks first so it never runs
					// twice; a single frame is just shown.
					if (decoder.getFrameCount() > 1) {
						removeCallbacks(nextFrame);
						post(nextFrame);
					} else {
						showFrame(decoder.getImage());
					}
				} else if (frameIndex == 1 && animationType == GifImageType.COVER) {
					showFrame(decoder.getImage());
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The fallback size is used only when the parent doesn't fix the size exactly.
		if (showWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(showWidth, MeasureSpec.EXACTLY);
		}
		if (showHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(showHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the frame loop so a detached view isn't kept posting.
		removeCallbacks(nextFrame);
	}
}
