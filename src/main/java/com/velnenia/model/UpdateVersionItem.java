/*
 * Carries a version number, a URL, an optional flag and text content on top of Base. The version
 * reads 0 and optional reads false until set, while url and content start null.
 */
package com.velnenia.model;

public class UpdateVersionItem extends Base {
	

	private static final long serialVersionUID = -1L;
	/**
	 * 版本
	 */
	private int version;
	/**
	 * URL
	 */
	private String url;

	/**
	 * 是否选择更新
	 */
	private boolean optional;
	private String content;
	
	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
