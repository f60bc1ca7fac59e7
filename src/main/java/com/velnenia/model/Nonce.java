package com.velnenia.model;

/**
 * Reply of the nonce request: the nonce, RSA-encrypted for the app's private key.
 */
public class Nonce extends Base {
	private static final long serialVersionUID = 1L;
	private String nonce;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
