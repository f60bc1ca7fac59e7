package com.velnenia.model;

import java.io.Serializable;

/**
 * Reply of OpPersonalActivity.do: the background and target of a personal activity entry.
 */
public class PersonalActivity extends com.velnenia.model.Base {
	private static final long serialVersionUID = 1L;
	private Info info;

	public Info getInfo() {
		return info;
	}

	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		private String bg, login, type, url, params, urltitle, needgesture;

		public String getBg() {
			return bg;
		}

		public String getLogin() {
			return login;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getParams() {
			return params;
		}

		public String getUrltitle() {
			return urltitle;
		}

		public String getNeedgesture() {
			return needgesture;
		}
	}
}
