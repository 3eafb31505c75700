package com.zendalia.sdk.ad.asdkBase.common.gif_view;

public interface GifAction {
	public void parseOk(boolean parseStatus, int frameIndex);
}
