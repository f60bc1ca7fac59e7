package com.velnenia.utils;

import com.velnenia.base.ApplicationEx;

/**
 * Encrypts the request signature (vcode) with the app's RSA public key, which the resources hold
 * in three parts (string publickey100, meta-data publickey010, string publickey001).
 */
public final class CryptoUtils {

	public static String encrypt(String text) throws Exception {
		ApplicationEx app = ApplicationEx.instance;
		String key = CommonUtils.getPublicKey(app) + PrefsHelper.getPublicKey(app) + ToastUtil.getPublicKey(app);
		return RsaUtils.encryptRsa(text, key);
	}
}
