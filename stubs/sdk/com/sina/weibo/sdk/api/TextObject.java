// Stand-in for the Weibo share SDK's text content (com.sina.weibo.sdk.api.TextObject), which no
// package registry serves.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
