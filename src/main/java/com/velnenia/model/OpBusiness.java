/*
 * Holds a two-level catalogue: a list of named groups, each carrying a list of business entries.
 * Every field is a String with no default, flags and counts included. Unset values therefore read
 * as null, and callers must parse any number or 0/1 flag themselves. Accessors only store and
 * return values.
 */
package com.velnenia.model;

import java.util.List;

public class OpBusiness extends Base {

	private List<OpBusinessItem> list;

	public static class OpBusinessItem {
		private String name;
		/**
		 * Null until setValueList is called, so callers must handle a group whose entry list was
		 * never filled as well as one that is empty.
		 */
		private List<OpBusinessSubItem> valueList;

		/**
		 * One business entry. Its field names use camelCase (nativeArgs, webArgs, needGesture),
		 * while the other models here use underscores for the same kinds of value.
		 */
		public static class OpBusinessSubItem {
			private String androidAddress;
			private String descr;
			private String image;
			private String m_id;
			private String name;
			private String nativeArgs;
			private String type;
			private String url;
			/**
			 * A String here, unlike the int need_gesture in the other models, so it must be
			 * compared with "1" rather than 1.
			 */
			private String needGesture; // 0:不需要手势密码，1:需要手势密码
			private String newFunc; // 是否新功能
			private String needLogin; // 0:不需要，1:需要
			/**
			 * Held as text even though it is a count, so it must be parsed before any arithmetic
			 * or numeric sort.
			 */
			private String subscribers; // 累计入驻用户数/办理人数
			private String webArgs; // WebView参数

			public String getAndroidAddress() {
				return androidAddress;
			}

			public String getDescr() {
				return descr;
			}

			public String getImage() {
				return image;
			}

			public String getM_id() {
				return m_id;
			}

			public String getName() {
				return name;
			}

			public String getNativeArgs() {
				return nativeArgs;
			}

			public String getNeedGesture() {
				return needGesture;
			}

			public String getNeedLogin() {
				return needLogin;
			}

			public String getNewFunc() {
				return newFunc;
			}

			public String getSubscribers() {
				return subscribers;
			}

			public String getType() {
				return type;
			}

			public String getUrl() {
				return url;
			}

			public String getWebArgs() {
				return webArgs;
			}

			public void setAndroidAddress(String androidAddress) {
				this.androidAddress = androidAddress;
			}

			public void setDescr(String descr) {
				this.descr = descr;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public void setM_id(String m_id) {
				this.m_id = m_id;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setNativeArgs(String nativeArgs) {
				this.nativeArgs = nativeArgs;
			}

			public void setNeedGesture(String needGesture) {
				this.needGesture = needGesture;
			}

			public void setNeedLogin(String needLogin) {
				this.needLogin = needLogin;
			}

			public void setNewFunc(String newFunc) {
				this.newFunc = newFunc;
			}

			public void setSubscribers(String subscribers) {
				this.subscribers = subscribers;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public void setWebArgs(String webArgs) {
				this.webArgs = webArgs;
			}

		}

		public String getName() {
			return name;
		}

		public List<OpBusinessSubItem> getValueList() {
			return valueList;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValueList(List<OpBusinessSubItem> valueList) {
			this.valueList = valueList;
		}

	}

	public List<OpBusinessItem> getList() {
		return list;
	}

	public void setList(List<OpBusinessItem> list) {
		this.list = list;
	}

}
