/*
 * Carries a single cover string on top of the fields inherited from Base.
 */
package com.velnenia.model;

/**
 * 可绑定的宽带信息
 */
public class BroadbandInfo extends Base{
	private static final long serialVersionUID = 1L;

	private String cover=null;//返回的总原因值

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
	
}
