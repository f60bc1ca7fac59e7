package com.cmcc.aoe.util;

/**
 * The user id of a token: the part before the first "_", or the whole token.
 */
public final class TokenUtil {

	public static String toUid(String token) {
		if (token == null) {
			return null;
		}
		token = token.trim();
		int idx = token.indexOf('_');
		return idx > 0 ? token.substring(0, idx) : token;
	}
}
