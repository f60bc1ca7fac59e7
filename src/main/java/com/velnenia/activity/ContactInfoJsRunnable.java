/*
 * Passes a phone number to the page's getcontactinfoall JavaScript function by loading a
 * javascript: URL in the activity's WebView.
 */
package com.velnenia.activity;

/**
 * 通讯录/个人信息线程类
 *
 */
class ContactInfoJsRunnable implements Runnable {
	private final WebviewActivity.JsBridge holder;
	private final String phone;

	ContactInfoJsRunnable(WebviewActivity.JsBridge holder, String phone) {
		this.holder = holder;
		this.phone = phone;
	}

	@Override
	public void run() {
		// 转义后放入JS单引号字符串
		String escapedPhone = String.valueOf(phone)
				.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		// A null phone becomes the text "null" through String.valueOf.
		holder.webviewActivity.webView.loadUrl("javascript:getcontactinfoall('" + escapedPhone
				+ "')");
	}
}
