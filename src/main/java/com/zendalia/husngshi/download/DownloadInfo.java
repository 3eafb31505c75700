/*
 * Holds the state of one app download: create copies id, name, size and URL from an AppInfo,
 * starts at zero bytes in the idle state and records the save path. Most getters and setters are
 * synchronized, so threads reading and writing these fields go through the object's lock, and
 * getProgress derives a fraction from currentSize and size.
 */
package com.zendalia.husngshi.download;

import com.zendalia.husngshi.download.DownloadManager.DownloadObserver;
import com.zendalia.husngshi.mode.AppInfo;

/**
 * 下载信息类
 */
public class DownloadInfo {
	// app信息
	private long appId;
	private String name;
	private long size = 0;
	private int state = 0;
	private long currentSize = 0;

	// app下载地址
	private String url;

	// app保存路径
	private String path;

	// 自定义一个接口的对象
	private DownloadObserver observer;

	// 创建一个DownloadInfo方法
	public static DownloadInfo create(AppInfo info, String path) {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.appId = info.getId();
		downloadInfo.name = info.getName();
		downloadInfo.size = info.getSize();

		downloadInfo.currentSize = 0;
		downloadInfo.state = DownloadManager.STATE_IDLE;

		downloadInfo.url = info.getDownloadUrl();
		downloadInfo.path = path;

		return downloadInfo;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Divides currentSize by size as floats, giving 0 to 1 while currentSize stays within size;
	 * e.g. 2,500,000 of 10,000,000 bytes gives 0.25. A size of 0 leaves the result at 0 instead of
	 * NaN or Infinity from float division.
	 */
	public float getProgress() {
		float progress = 0;
		if (getSize() != 0) {
			progress = (float) (progress + getCurrentSize()) / getSize();
		}
		return progress;
	}

	public DownloadObserver getObserver() {
		return observer;
	}

	public void setObserver(DownloadObserver observer) {
		this.observer = observer;
	}

	public synchronized String getUrl() {
		return url;
	}

	public synchronized void setUrl(String url) {
		this.url = url;
	}

	public synchronized long getAppId() {
		return appId;
	}

	public synchronized void setAppId(long appId) {
		this.appId = appId;
	}

	public synchronized String getName() {
		return name;
	}

	public synchronized void setName(String name) {
		this.name = name;
	}

	public synchronized long getSize() {
		return size;
	}

	public synchronized void setSize(long size) {
		this.size = size;
	}

	public synchronized long getCurrentSize() {
		return currentSize;
	}

	public synchronized void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public synchronized int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "DownloadInfo [id=" + appId + ", appName=" + name + ", appSize=" + size + ", downloadState=" + state + ", " + "currentSize=" + currentSize
				+ ", url=" + url + ", " + "path=" + path + ", observer=" + observer + "]";
	}

}
