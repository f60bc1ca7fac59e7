/*
 * Holds an RSA public key and private key as two strings.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

/**
 * 密钥RSA类
 */
public class RSAHexKey {

    public String publicKey;//公钥
    public String privateKey;//私钥

}
