/*
 * Holds a public and private key as two strings.
 */
package com.jalnovia.zjchinamobile.uitl;

public class RSAHexKey {
	public String publicKey;
	public String privateKey;
}
