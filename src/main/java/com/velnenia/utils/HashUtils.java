package com.velnenia.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text, as 32 lower-case hex digits (names of preference files, the gesture-security
 * answer sent to the server).
 */
public final class HashUtils {

	public static String hash(String text) {
		if (text == null) {
			text = "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(text.hashCode());
		}
	}
}
