/*
 * Calls getContactInfoAll on the WebView activity reached through the given bridge each time it
 * runs.
 */
package com.velnenia.activity;

/**
 * 通讯录/个人信息加载
 * 
 */
class ContactLoadRunnable implements Runnable {
	private final WebviewActivity.JsBridge holder;

	ContactLoadRunnable(WebviewActivity.JsBridge holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.webviewActivity.getContactInfoAll();
	}
}
