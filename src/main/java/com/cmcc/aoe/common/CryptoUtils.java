package com.cmcc.aoe.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of message bodies with the 8-byte key from the key response.
 */
public final class CryptoUtils {

	/**
	 * DES/ECB/PKCS5Padding.
	 */
	public static byte[] encrypt(byte[] data, byte[] desKey) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)));
		return cipher.doFinal(data);
	}
}
