/*
 * Wraps a custom message: a type string plus a content object that carries an action, a data
 * string and the message text.
 */
package com.velnenia.model;

public class CustomMessage {

	/**
	 * The field names start with capitals, so the setters assign without this.; the parameter
	 * names begin in lower case and so do not shadow the fields.
	 */
	private CustomMsgContent CustomContent;
	private String CustomType;

	public CustomMsgContent getCustomContent() {
		return CustomContent;
	}

	public String getCustomType() {
		return CustomType;
	}

	public void setCustomContent(CustomMsgContent customContent) {
		CustomContent = customContent;
	}

	public void setCustomType(String customType) {
		CustomType = customType;
	}

	/**
	 * The content part of the message. Being static, it can be created without an outer
	 * CustomMessage instance.
	 */
	public static class CustomMsgContent {
		private String ContentAction;
		private String ContentData;
		/**
		 * 消息内容
		 */
		private String ContentString;

		public String getContentAction() {
			return ContentAction;
		}

		public String getContentData() {
			return ContentData;
		}

		public String getContentString() {
			return ContentString;
		}

		public void setContentAction(String contentAction) {
			ContentAction = contentAction;
		}

		public void setContentData(String contentData) {
			ContentData = contentData;
		}

		public void setContentString(String contentString) {
			ContentString = contentString;
		}
	}
}
