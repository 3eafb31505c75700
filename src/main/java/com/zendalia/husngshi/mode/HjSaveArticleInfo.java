/*
 * Serializable record of a saved article: id, name, creation time, page name, source, link data,
 * type and index. image_url, isCheck and tag are public fields read directly. The three
 * constructors fill more fields in turn, and the rest keep their defaults: from is "0", ctime is
 * 0, tag is empty and isCheck is false.
 */
package com.zendalia.husngshi.mode;

import java.io.Serializable;

public class HjSaveArticleInfo implements Serializable {
	private String id;
	private String articleName;
	public String image_url;
	public boolean isCheck = false;
	private long ctime = 0;
	private String pageName;
	private String from = "0";
	private String is_url;
	private String article_url;
	private int type;
	private int index;
	public String tag="";
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIs_url() {
		return is_url;
	}

	public void setIs_url(String is_url) {
		this.is_url = is_url;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public HjSaveArticleInfo() {

	}

	/**
	 * ctime arrives as a boxed Long and is unboxed into the long field, so passing null throws
	 * NullPointerException.
	 */
	public HjSaveArticleInfo(String id, String articleName, Long ctime) {
		this.id = id;
		this.ctime = ctime;
		this.articleName = articleName;
	}

	/**
	 * from is overwritten by the argument, so the "0" default is lost and becomes null if null is
	 * passed. type and index stay at 0, and ctime is unboxed as above.
	 */
	public HjSaveArticleInfo(String id, String articleName, Long ctime,
			String pageName, String from, String is_url, String article_url) {
		this.id = id;
		this.ctime = ctime;
		this.articleName = articleName;
		this.pageName = pageName;
		this.from = from;
		this.article_url=article_url;
		this.is_url = is_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleName() {
		return articleName;
	}

	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getArticle_url() {
		return article_url;
	}

	public void setArticle_url(String article_url) {
		this.article_url = article_url;
	}

	@Override
	public String toString() {
		// index and tag are not printed.
		return "HjSaveArticleInfo [id=" + id + ", articleName=" + articleName
				+ ", ctime=" + ctime + ", is_url=" + is_url + ", pageName="
				+ pageName + ", from=" + from + ", article_url=" + article_url
				+ ", type=" + type + ", image_url=" + image_url + ", isCheck="
				+ isCheck + "]";
	}

}
