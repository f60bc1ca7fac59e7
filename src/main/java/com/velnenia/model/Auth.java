package com.velnenia.model;

/**
 * Reply of the message centre's auth.do: data is the token for the pull and switch requests.
 */
public class Auth extends Base {
	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
