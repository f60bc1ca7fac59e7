package com.velnenia.model;

/**
 * Reply of the message centre's auth.do: data is the token for the later requests.
 */
public class Auth extends com.velnenia.model.Base {
	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}
}
