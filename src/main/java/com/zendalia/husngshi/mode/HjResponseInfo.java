/*
 * Bean for a server configuration response: times, an error code, request limits, package
 * intervals, URLs, a compel_update value, an ad switch, up_apps and a nested splash entry. Each
 * field has a getter and setter with no checks, so unset numbers read 0 and unset strings read
 * null. splash also reads null until it is set. SplashInfoBean is an inner, non-static class, so
 * creating one with new needs an enclosing HjResponseInfo instance. Its three strings start empty
 * rather than null.
 */
package com.zendalia.husngshi.mode;

public class HjResponseInfo {
    private long time;
    private int error_code;
    /**
     * request_interval and max_request_oneday are only stored here; nothing in this class enforces
     * them.
     */
    private long request_interval;
    private int max_request_oneday;
    private int report_error_log;
    private String about;
    private String game_package;
    private long mtime;
    private String share_url;
    private String upload_url;
    private SplashInfoBean splash;
    /**
     * compel_update is an int, not a boolean, and this class gives its values no meaning.
     */
    private int compel_update;
    private long update_package_interval;
    private long upload_package_interval;
    private int ssp_ad_switch;
    private int up_apps;
    public int getUp_apps() {
		return up_apps;
	}

	public void setUp_apps(int up_apps) {
		this.up_apps = up_apps;
	}

	@Override
	public String toString() {
		// ssp_ad_switch and up_apps are left out, so logging this text will not show them.
		return "HjResponseInfo [time=" + time + ", error_code=" + error_code
				+ ", request_interval=" + request_interval
				+ ", max_request_oneday=" + max_request_oneday
				+ ", report_error_log=" + report_error_log + ", about="
				+ about + ", game_package=" + game_package + ", mtime="
				+ mtime + ", share_url=" + share_url + ", upload_url="
				+ upload_url + ", splash=" + splash + ", compel_update="
				+ compel_update + ", update_package_interval="
				+ update_package_interval + ", upload_package_interval="
				+ upload_package_interval + "]";
	}

	public int getSsp_ad_switch() {
		return ssp_ad_switch;
	}

	public void setSsp_ad_switch(int ssp_ad_switch) {
		this.ssp_ad_switch = ssp_ad_switch;
	}

	public long getUpload_package_interval() {
		return upload_package_interval;
	}

	public void setUpload_package_interval(long upload_package_interval) {
		this.upload_package_interval = upload_package_interval;
	}

	public long getUpdate_package_interval() {
		return update_package_interval;
	}

	public void setUpdate_package_interval(long update_package_interval) {
		this.update_package_interval = update_package_interval;
	}

	/**
	 * Returns null until setSplash is called or the field is filled another way, so callers should
	 * check before reading click_url, icon or title.
	 */
	public SplashInfoBean getSplash() {
		return splash;
	}

	public void setSplash(SplashInfoBean splash) {
		this.splash = splash;
	}

	public int getCompel_update() {
		return compel_update;
	}

	public void setCompel_update(int compel_update) {
		this.compel_update = compel_update;
	}

	public String getUpload_url() {
		return upload_url;
	}

	public void setUpload_url(String upload_url) {
		this.upload_url = upload_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public long getMtime() {
		return mtime;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public long getRequest_interval() {
		return request_interval;
	}

	public void setRequest_interval(long request_interval) {
		this.request_interval = request_interval;
	}

	public int getMax_request_oneday() {
		return max_request_oneday;
	}

	public void setMax_request_oneday(int max_request_oneday) {
		this.max_request_oneday = max_request_oneday;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getReport_error_log() {
		return report_error_log;
	}

	public void setReport_error_log(int report_error_log) {
		this.report_error_log = report_error_log;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getGame_package() {
		return game_package;
	}

	public void setGame_package(String game_package) {
		this.game_package = game_package;
	}

	public class SplashInfoBean {
		public String click_url = "";
		public String icon = "";
		public String title = "";

		@Override
		public String toString() {
			return "SplashInfoBean [click_url=" + click_url + ", icon=" + icon
					+ ", title=" + title + "]";
		}
	}
}
