package com.jalnovia.zjchinamobile.uitl;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Signing and encryption of the gateway messages. Keys are hex strings of their DER encoding
 * (private: PKCS#8, public: X.509); signatures and cipher texts are upper-case hex.
 * Signature: SHA1withRSA over the UTF-8 bytes of the data.
 * BusiData: DES/ECB/PKCS5Padding, keyed by the first 8 bytes of the key string.
 */
public class SecurityCodecUtil {

	public static String sign_SHA1WithRSA(String data, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(hexToBytes(privateKey)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(data.getBytes("UTF-8"));
		return bytesToHex(signature.sign());
	}

	public static boolean signVerify_SHA1WithRSA(String data, String publicKey, String sign) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(hexToBytes(publicKey)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		signature.update(data.getBytes("UTF-8"));
		return signature.verify(hexToBytes(sign));
	}

	public static String encryptDESC(String data, String key, String charset) throws Exception {
		return bytesToHex(desCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(charset)));
	}

	public static String decryptDESC(String data, String key) throws Exception {
		return new String(desCipher(Cipher.DECRYPT_MODE, key).doFinal(hexToBytes(data)), "UTF-8");
	}

	private static Cipher desCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
